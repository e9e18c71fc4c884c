/*
 * Hosts the app's Compose UI and keeps a Compose state flag saying whether the active network has
 * validated internet access. The flag is set by a direct ConnectivityManager query in onCreate, in
 * onStart and on retry. A default-network callback, registered in onStart and removed in onStop,
 * also updates it by posting to the main thread. Screens read the flag through
 * LocalInternetAvailable, and when it is false a NoInternetScreen is drawn over the navigation.
 */
package com.rensaren.jmssenior

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.rensaren.jmssenior.navigation.AppNavigation
import com.rensaren.jmssenior.ui.components.LocalInternetAvailable
import com.rensaren.jmssenior.ui.screens.NoInternetScreen
import com.rensaren.jmssenior.ui.theme.JMSSENIORTheme

class MainActivity : ComponentActivity() {
    private lateinit var connectivityManager: ConnectivityManager
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Backed by mutableStateOf, so every assignment recomposes the setContent tree and pushes the
     * new value into LocalInternetAvailable.
     */
    private var hasInternet by mutableStateOf(true)
    /**
     * Callbacks registered without a Handler arrive on a ConnectivityManager thread, so their
     * writes to hasInternet are posted through this main-looper handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ConnectivityManager 초기화
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // 초기 네트워크 상태 확인
        hasInternet = checkInternetConnection()
        setContent {
            JMSSENIORTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.safeDrawing)
                ) {
                    // Box stacks its children, so NoInternetScreen, composed after the navigation,
                    // is drawn on top while AppNavigation stays composed underneath and keeps its
                    // state.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        CompositionLocalProvider(LocalInternetAvailable provides hasInternet) {
                            AppNavigation()
                        }
                        
                        // 인터넷이 없을 때 오버레이로 덮어씌우기
                        if (!hasInternet) {
                            NoInternetScreen(
                                onRetry = {
                                    // 재시도 버튼: 네트워크 상태 다시 확인
                                    hasInternet = checkInternetConnection()
                                }
                            )
                        }
                    }
                }
            }
        }
    }
    
    /**
     * The callback is removed while the activity is stopped, so changes during that time go
     * unseen; the direct check here catches them up.
     */
    override fun onStart() {
        super.onStart()
        // 네트워크 콜백 등록
        registerConnectivityCallback()
        // 앱이 포그라운드로 돌아올 때 네트워크 상태 다시 확인
        hasInternet = checkInternetConnection()
    }
    
    override fun onStop() {
        // 네트워크 콜백 해제
        unregisterConnectivityCallback()
        super.onStop()
    }
    
    /**
     * 인터넷 연결 상태 확인
     */
    private fun checkInternetConnection(): Boolean {
        // Any exception from the ConnectivityManager calls is reported as no internet rather than
        // thrown.
        return try {
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork == null) {
                return false
            }
            
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                ?: return false
            
            // 인터넷 연결 여부 확인 (NET_CAPABILITY_INTERNET)
            // 그리고 실제로 사용 가능한지 확인 (NET_CAPABILITY_VALIDATED)
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * 네트워크 상태 변화 감지를 위한 콜백 등록
     */
    private fun registerConnectivityCallback() {
        // This guard keeps a repeated onStart from registering a second callback while one is
        // still stored.
        if (networkCallback != null) {
            // 이미 등록되어 있음
            return
        }
        
        val callback = object : ConnectivityManager.NetworkCallback() {
            // onAvailable and onLost ignore their Network argument and query the active network
            // again after 500 ms; each event queues its own delayed check.
            override fun onAvailable(network: Network) {
                // 네트워크가 사용 가능해질 때
                // 약간의 지연 후 확인
                mainHandler.postDelayed({
                    hasInternet = checkInternetConnection()
                }, 500)
            }
            
            override fun onLost(network: Network) {
                // 네트워크 연결이 끊어질 때
                // 약간의 지연 후 확인
                mainHandler.postDelayed({
                    hasInternet = checkInternetConnection()
                }, 500)
            }
            
            // Takes the flag from the capabilities passed in, without a new query; the local val
            // shadows the property, hence the this@MainActivity qualifier.
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                // 네트워크 기능이 변경될 때
                val hasInternet = networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                ) && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                )
                
                mainHandler.post {
                    this@MainActivity.hasInternet = hasInternet
                }
            }
        }
        
        try {
            // Below API 24 nothing is registered, so there only the onStart and retry checks
            // update the flag; networkCallback is still assigned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(callback)
            }
            // Reached only if registration did not throw; on failure the field stays null, so the
            // next onStart tries again.
            networkCallback = callback
        } catch (e: Exception) {
            // 콜백 등록 실패 시 무시
        }
    }
    
    /**
     * 네트워크 콜백 해제
     */
    private fun unregisterConnectivityCallback() {
        // With nothing stored, this returns at once, so a second onStop does nothing.
        val callback = networkCallback ?: return
        
        try {
            connectivityManager.unregisterNetworkCallback(callback)
        } catch (e: Exception) {
            // 콜백 해제 실패 시 무시
        }
        // Cleared even when unregistering threw, so the next onStart registers a fresh callback.
        networkCallback = null
    }
}
