/*
 * Acts as a zero-argument factory for GetInitializationRequest: every call resolves the
 * GetInitializationRequestPayload and GetUniversalRequestForPayLoad services and wraps them in a
 * new AndroidGetInitializationRequest.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class InitializationRequestProvider(private val registry: ServicesRegistry) : () -> GetInitializationRequest {
    override fun invoke(): GetInitializationRequest = AndroidGetInitializationRequest(
        registry.resolveService(ServiceKey("", GetInitializationRequestPayload::class)) as GetInitializationRequestPayload,
        registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad
    )
}
