/*
 * Acts as a factory function: each invocation builds a new
 * AndroidGetInitializationCompletedRequest from two services looked up in the ServicesRegistry
 * passed to the constructor.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class InitializationCompletedRequestProvider(private val registry: ServicesRegistry) :
    () -> GetInitializationCompletedRequest {
    override fun invoke(): GetInitializationCompletedRequest =
        AndroidGetInitializationCompletedRequest(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad,
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository
        )
}
