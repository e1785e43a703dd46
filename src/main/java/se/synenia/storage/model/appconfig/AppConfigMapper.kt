package se.synenia.storage.model.appconfig

import se.synenia.domain.model.AppConfig
import se.synenia.domain.model.IssueIdentifier
import se.synenia.domain.model.IssueInfo
import se.synenia.domain.model.StartPageData
import se.synenia.domain.model.StartPageLayout
import se.synenia.domain.model.Title
import se.synenia.domain.model.startpage.StartPageTopBar
import se.synenia.domain.model.startpage.TextStartPageComponentParams
import se.synenia.prenlyapi.api.ApiJson
import se.synenia.prenlyapi.api.model.appconfig.AppConfigTO
import se.synenia.storage.model.startpage.StartPagePart
import se.synenia.storage.model.startpage.StartPagePartCarousel
import se.synenia.storage.model.startpage.StartPagePartText
import se.synenia.prenlyapi.api.model.appconfig.DidomiCmp as ApiDidomiCmp
import se.synenia.prenlyapi.api.model.appconfig.Expressen as ApiExpressen
import se.synenia.prenlyapi.api.model.appconfig.OAuth2AuthorizationCode as ApiOAuth2AuthorizationCode
import se.synenia.prenlyapi.api.model.appconfig.PrenlyCmp as ApiPrenlyCmp
import se.synenia.prenlyapi.api.model.appconfig.Spid as ApiSpid
import se.synenia.prenlyapi.api.model.appconfig.UserPass as ApiUserPass
import se.synenia.prenlyapi.api.model.appconfig.UsercentricsCmp as ApiUsercentricsCmp

object AppConfigMapper {

    /**
     * Titles and the start page (each part to its storage twin, with its params) go through JSON,
     * since both models share their JSON shape. Auth and CMP are mapped here: their api getters
     * carry no JSON names. An unknown auth module (NoAuthModule) is stored as no auth.
     */
    fun toStorage(to: AppConfigTO): AppConfigStorageModel {
        val auth = to.auth
        // Every other value, null and NoAuthModule included, stores no auth. For example, an
        // Expressen with enabled true and show_login false becomes a stored Expressen with those
        // same flags.
        val storedAuth = when (auth) {
            is ApiUserPass -> UserPass(auth.enabled, auth.showLogin)
            is ApiOAuth2AuthorizationCode -> OAuth2AuthorizationCode(auth.enabled, auth.showLogin)
            is ApiExpressen -> Expressen(auth.enabled, auth.showLogin)
            is ApiSpid -> Spid(auth.enabled, auth.showLogin)
            else -> null
        }
        val cmp = to.cmp
        // An unknown CMP subtype is kept as NoCmp with its version hash, so only a missing CMP
        // stores null. Each branch stores an empty FeatureByPurpose.
        val storedCmp = when (cmp) {
            null -> null
            is ApiPrenlyCmp -> PrenlyCmp(FeatureByPurpose(), cmp.versionHash)
            is ApiDidomiCmp -> DidomiCmp(FeatureByPurpose(), cmp.versionHash)
            is ApiUsercentricsCmp -> UsercentricsCmp(FeatureByPurpose(), cmp.versionHash)
            else -> NoCmp(FeatureByPurpose(), cmp.versionHash)
        }
        // Auth and CMP are cleared before the conversion, and the hand-built values are put back
        // with copy afterwards.
        return ApiJson.mapper.convertValue(to.copy(auth = null, cmp = null), AppConfigStorageModel::class.java)
            .copy(auth = storedAuth, cmp = storedCmp)
    }

    fun toDomain(stored: AppConfigStorageModel): AppConfig {
        val auth = stored.auth
        // Login needs an auth module with both enabled and showLogin true. Without a stored CMP,
        // the type falls back to the NO_CMP id.
        return AppConfig(
            appHasLogin = auth != null && auth.enabled && auth.showLogin,
            authModule = auth?.module,
            cmpType = stored.cmp?.type ?: CmpStorageModel.CmpType.NO_CMP.id,
            products = stored.products,
            titles = stored.titles.map { title ->
                Title(title.id, title.name, title.issues.map { IssueInfo(IssueIdentifier(title.id, it.id), it.name) })
            },
            startPage = stored.startPage?.let { page ->
                StartPageData(
                    StartPageLayout(page.parts.map(::toDomain)),
                    page.backgroundImage,
                    page.backgroundColor,
                    page.topBar?.let {
                        // The domain constructor takes image before hidden, unlike the stored
                        // field order.
                        StartPageTopBar(it.image, it.hidden, it.backgroundRevealOnScroll, it.textColor, it.backgroundColor)
                    })
            },
            startPageChecksum = stored.checksum)
    }

    /**
     * The component name is read by reflection from a public static COMPONENT_NAME field of the
     * part's class; getField throws NoSuchFieldException when there is none.
     */
    private fun toDomain(part: StartPagePart): se.synenia.domain.model.startpage.StartPagePart {
        // Null for all but text parts, so only text parts get domain text params.
        val text = (part as? StartPagePartText)?.params
        return se.synenia.domain.model.startpage.StartPagePart(
            part.javaClass.getField("COMPONENT_NAME").get(null) as String,
            // The stored carousel keeps the default (empty) title ids; its titles are in params.
            if (part is StartPagePartCarousel) part.params.titles.orEmpty() else part.titleIds,
            part.issueLimit,
            part.issues,
            text?.let {
                TextStartPageComponentParams(it.header, it.body, it.backgroundColor, it.headerTextColor,
                    it.bodyTextColor, it.separatorColor)
            })
    }
}
