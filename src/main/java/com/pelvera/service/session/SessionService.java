/*
 * Records analytics sessions in a local store through SessionRepository and turns them into a
 * request body for upload. saveSession creates a session row. logPageStart adds a page interaction
 * to the active session, logPageEnd fills in timing on the newest interaction, and saveError
 * attaches errors. getUnsubmittedSessionsForRequest groups stored rows by token into SessionBody
 * objects, submitSession marks the sessions of a sent body as submitted, and
 * deleteSubmittedSessions prunes older rows. logErrorToSharedPreference writes the last error to
 * preferences rather than the session store.
 */
package com.pelvera.service.session;

import android.content.Context;

import com.pelvera.data.model.request.session.SessionBody;
import com.pelvera.data.model.request.session.SessionErrorBody;
import com.pelvera.data.model.request.session.SessionInteractionBody;
import com.pelvera.data.model.request.session.SessionLocationBody;
import com.pelvera.data.model.request.session.SessionSubmitBody;
import com.pelvera.data.repository.SessionRepository;
import com.pelvera.data.repository.SessionRepositoryFactory;
import com.pelvera.data.room.model.Session;
import com.pelvera.data.room.model.SessionError;
import com.pelvera.data.room.model.SessionInteraction;
import com.pelvera.data.room.model.SessionLocation;
import com.pelvera.data.room.model.SessionWithErrorLocationInteraction;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.util.DateHelper;
import com.pelvera.util.DeviceUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public class SessionService {
    /**
     * Created lazily by getInstance. The Context of the first call is kept for the rest of the
     * process, and contexts passed later are ignored.
     */
    private static SessionService INSTANCE;
    private static final String TAG = "SessionService";
    private SessionRepository sessionRepository;
    private Context mContext;

    public SessionService(Context context) {
        mContext = context;
        sessionRepository = SessionRepositoryFactory.createInstance(context);
    }

    /**
     * synchronized so that two threads racing on the first call end up sharing one instance.
     */
    public static synchronized SessionService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SessionService(context);
        }
        return INSTANCE;
    }

    public void saveSession(String sessionToken) {
        // A new session starts unsubmitted and not bounced; sessionId and sessionTime are not set
        // here.
        Session session = new Session();
        session.sessionToken = sessionToken;
        session.isSubmitted = false;
        session.bounceId = false;
        session.deviceOS = "Android";
        session.deviceOSVersion = DeviceUtils.getDeviceOS();
        session.deviceType = DeviceUtils.getDeviceName();
        session.screenHeight = DeviceUtils.getHeight(mContext);
        session.screenWidth = DeviceUtils.getWidth(mContext);
        sessionRepository.insertSession(session);
    }


    /**
     * Marks every session of the request the server accepted as submitted.
     */
    public void submitSession(SessionSubmitBody submitted) {
        // The tokens come from the sent body itself, so sessions stored after the request was
        // built stay unsubmitted.
        for (SessionBody session : submitted.getSessions()) {
            sessionRepository.submitSession(session.getSessionToken());
        }
    }


    public boolean isSessionExisting(String sessionToken) {
        return sessionRepository.getSessionByToken(sessionToken) != null;
    }

    public boolean isSessionTokenActive(String sessionToken) {
        // Call isSessionExisting first: an unknown token makes getSessionByToken return null, and
        // reading isSubmitted on null throws NullPointerException.
        return !sessionRepository.getSessionByToken(sessionToken).isSubmitted;
    }

    public SessionSubmitBody getUnsubmittedSessionsForRequest() {
        SessionSubmitBody request = new SessionSubmitBody();
        request.setSessions(map(sessionRepository.getAllSessionForSubmission()));
        return request;
    }

    public void logPageStart(SessionPage currentPage, InteractionType interactionType) {
        // The newest interaction is read before the new one is inserted, so its pageId becomes the
        // new row's source page; with no earlier interaction the source id is 0.
        Optional<SessionInteraction> sessionInteraction = sessionRepository.getLastInteraction();
        SessionInteraction dao = new SessionInteraction();
        // With no active session nothing is logged, and the interaction is discarded.
        sessionRepository.getActiveSession()
                .ifPresent(source -> {
                    dao.sessionId = source.sessionId;
                    int previousPageId = sessionInteraction
                            .map(x -> x.pageId).orElse(0);
                    SessionPage sourcePage = SessionPage.getPageById(previousPageId);
                    dao.sourcePageId = previousPageId;

                    dao.sourcePage = sourcePage.name();
                    dao.pageId = currentPage.getId();
                    dao.page = currentPage.name();
                    dao.landingInteractionId = interactionType.getId();
                    dao.landingInteraction = interactionType.name();
                    // Local time to the millisecond, in the same format logErrorToSharedPreference
                    // uses.
                    dao.timeStamp = DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                    // Placeholder values; logPageEnd overwrites them, and an Empty that is never
                    // replaced is sent as an empty string.
                    dao.relatedEntityId = 0;
                    dao.relatedEntity = RelatedEntity.Empty.name();
                    dao.daylightSavings = DateHelper.getDaylightSavingsAsDecimal();
                    dao.timeZone = DateHelper.getTimeZoneAsDecimal();
                    sessionRepository.insertInteraction(dao);

                });


    }

    public void logPageEnd(long stayDuration, long loadDuration, RelatedEntity relatedEntity, int relatedEntityId) {
        // Updates whichever interaction is newest, so it must follow its own logPageStart. For
        // example, start A, start B, end leaves A without stay or load time.
        sessionRepository.getLastInteraction().ifPresent(source -> {
            source.stayTime = stayDuration;
            source.loadTime = loadDuration;
            source.relatedEntity = relatedEntity.name();
            source.relatedEntityId = relatedEntityId;
            sessionRepository.updateInteraction(source);
        });
    }

    public void saveError(String stackTrace, String message, String timeStamp) {
        SessionError error = new SessionError();
        // The error is stored only while a session is active; otherwise it is dropped. result is
        // always 1.
        sessionRepository.getActiveSession().ifPresent(source -> {
            error.sessionId = source.sessionId;
            error.stackTrace = stackTrace;
            error.message = message;
            error.timeStamp = timeStamp;
            error.result = 1;
            error.daylightSavings = DateHelper.getDaylightSavingsAsDecimal();
            error.timeZone = DateHelper.getTimeZoneAsDecimal();
            sessionRepository.insertError(error);
        });

    }

    public void deleteSubmittedSessions() {
        sessionRepository.getSubmittedSessions().ifPresent(source -> {
            Comparator<Session> bySessionId = Comparator.comparing(x -> x.sessionId);
            // keep the two most recent sessions, remove everything older
            source.stream().max(bySessionId).ifPresent(x -> {
                // For example, if the highest submitted id is 10, idToKeep is 8 and
                // removeSessionBelow(8) runs. If it is 1, idToKeep is -1 and nothing is removed.
                long idToKeep = x.sessionId - 2;
                if (idToKeep < 0) {
                    return;
                }
                sessionRepository.removeSessionBelow(idToKeep);
            });
        });
    }

    /**
     * Rows that share a token and sit next to each other merge into one SessionBody, which gathers
     * the locations, errors and interactions of each row. Input A, A, B gives two bodies. A token
     * that comes back after another token starts a second body.
     */
    private List<SessionBody> map(List<SessionWithErrorLocationInteraction> sessionsDao) {
        List<SessionBody> sessions = new ArrayList<>();
        String previousSessionToken = "";
        SessionBody session = null;

        for (SessionWithErrorLocationInteraction sessionWithLocationAndLog : sessionsDao) {
            // previousSessionToken starts empty, so the first row always opens a body, and session
            // is never null when the append calls below run.
            if (previousSessionToken.isEmpty() || !previousSessionToken.equals(sessionWithLocationAndLog.session.sessionToken)) {
                if (session != null)
                    sessions.add(session);
                previousSessionToken = sessionWithLocationAndLog.session.sessionToken;

                session = new SessionBody();
                session.setSessionToken(sessionWithLocationAndLog.session.sessionToken);
                session.setBounced(sessionWithLocationAndLog.session.bounceId);
                session.setSessionTime(sessionWithLocationAndLog.session.sessionTime);
                session.setDeviceType(sessionWithLocationAndLog.session.deviceType);
                session.setDeviceOS(sessionWithLocationAndLog.session.deviceOS);
                session.setDeviceOSVersion(sessionWithLocationAndLog.session.deviceOSVersion);
                session.setScreenHeight(sessionWithLocationAndLog.session.screenHeight);
                session.setScreenWidth(sessionWithLocationAndLog.session.screenWidth);
            }
            session.appendSessionLocations(getLocationFromDao(sessionWithLocationAndLog.locations));
            session.appendSessionErrors(getErrorsFromDao(sessionWithLocationAndLog.errors));
            session.appendSessionInteractions(getInteractionsFromDao(sessionWithLocationAndLog.interactions));

        }
        // Flushes the last group; empty input yields an empty list.
        if (session != null)
            sessions.add(session);
        return sessions;
    }

    private List<SessionInteractionBody> getInteractionsFromDao(List<SessionInteraction> interactionsDao) {
        List<SessionInteractionBody> interactions = new ArrayList<>();
        for (SessionInteraction interactionDao : interactionsDao) {
            SessionInteractionBody interaction = new SessionInteractionBody();
            // Stored page ids use the local SessionPage numbering and are converted to
            // getCommonPageId values for the request.
            SessionPage sourcePage = SessionPage.getPageById(interactionDao.sourcePageId);
            SessionPage targetPage = SessionPage.getPageById(interactionDao.targetPageId);
            SessionPage page = SessionPage.getPageById(interactionDao.pageId);
            interaction.setSourcePageId(sourcePage.getCommonPageId());
            interaction.setTargetPageId(targetPage.getCommonPageId());
            interaction.setPageId(page.getCommonPageId());
            interaction.setLandingInteractionType(interactionDao.landingInteractionId);
            interaction.setStayTime(interactionDao.stayTime);
            interaction.setLoadTime(interactionDao.loadTime);
            interaction.setTimeStamp(interactionDao.timeStamp);
            interaction.setRelatedEntityId(interactionDao.relatedEntityId);
            // The Empty placeholder stored by logPageStart is sent as an empty string.
            interaction.setRelatedEntity(interactionDao.relatedEntity.equals(RelatedEntity.Empty.name()) ? "" : interactionDao.relatedEntity);
            interaction.setTimeZone(interactionDao.timeZone);
            interaction.setDaylightSavings(interactionDao.daylightSavings);

            interactions.add(interaction);

        }
        return interactions;
    }

    private List<SessionErrorBody> getErrorsFromDao(List<SessionError> errorsDao) {
        List<SessionErrorBody> errors = new ArrayList<>();
        for (SessionError errorDao : errorsDao) {
            SessionErrorBody error = new SessionErrorBody();
            error.setTimeStamp(errorDao.timeStamp);
            error.setStackTrace(errorDao.stackTrace);
            error.setResult(errorDao.result);
            error.setMessage(errorDao.message);
            error.setTimeZone(errorDao.timeZone);
            error.setDaylightSavings(errorDao.daylightSavings);
            errors.add(error);
        }
        return errors;
    }

    private List<SessionLocationBody> getLocationFromDao(List<SessionLocation> locationsDao) {
        List<SessionLocationBody> locations = new ArrayList<>();
        for (SessionLocation locationDao : locationsDao) {
            SessionLocationBody location = new SessionLocationBody();
            location.setStartTimeStamp(locationDao.startTimeStamp);
            location.setIpAddress(locationDao.ipAddress);
            location.setTimeZone(locationDao.timeZone);
            location.setDaylightSavings(locationDao.daylightSavings);
            locations.add(location);
        }
        return locations;
    }

    public void logErrorToSharedPreference(Throwable error) {
        StringWriter sw = new StringWriter();
        // printStackTrace into a StringWriter captures the full trace, including causes, as one
        // string.
        error.printStackTrace(new PrintWriter(sw));
        String stackTrace = sw.toString();
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(mContext);
        preferenceHelper.setSessionLastStackTrace(stackTrace);
        // getMessage can be null for exceptions thrown without a message.
        preferenceHelper.setSessionLastErrorMessage(error.getMessage());
        preferenceHelper.setSessionLastErrorDate(DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
    }
}
