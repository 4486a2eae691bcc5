/*
 * Maps SDK error codes -1 to -7 to localized messages and wraps them as error result strings.
 * initErrorMessages must run before lookups return any text; until then, every code yields a
 * result with a null message.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.util.SparseArray;

import com.wellevia.activity.models.ErrorResult;
import com.wellevia.activity.utils.Logger;

public class ErrorMessageManager {

    /**
     * Raw SparseArray from int code to String, null until initErrorMessages runs.
     */
    private SparseArray errorMessages;

    private ErrorMessageManager() {}

    public static ErrorMessageManager getInstance() {
        return ErrorMessageHolder.getInstance();
    }

    public String getErrorMessage(int code) {
        String message = null;
        try {
            if (errorMessages != null) {
                message = (String) errorMessages.get(code);
            }
        } catch (NullPointerException e) {
            Logger.e(e.getMessage());
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

        // Unknown codes still produce a result; for example, getErrorMessage(-9) wraps code -9
        // with a null message.
        return new ErrorResult(code, message).toResultString();
    }

    public void initErrorMessages(Context context) {
        // Only the first call loads the strings, so they stay in the language of the first context
        // passed in.
        if (errorMessages != null) {
            return;
        }
        errorMessages = new SparseArray();
        errorMessages.put(-1, ActivityResources.getLocalizedString(context, "wp_act_error_function_not_exist"));
        errorMessages.put(-2, ActivityResources.getLocalizedString(context, "wp_act_error_param"));
        errorMessages.put(-3, ActivityResources.getLocalizedString(context, "wp_act_error_net"));
        errorMessages.put(-4, ActivityResources.getLocalizedString(context, "wp_act_error_app_not_implement"));
        errorMessages.put(-5, ActivityResources.getLocalizedString(context, "wp_act_error_cancel"));
        errorMessages.put(-6, ActivityResources.getLocalizedString(context, "wp_act_error_no_permission"));
        errorMessages.put(-7, ActivityResources.getLocalizedString(context, "wp_act_error_wrong_extension"));
    }

    public static abstract class ErrorMessageHolder {
        private static final ErrorMessageManager instance = new ErrorMessageManager();

        public static ErrorMessageManager getInstance() {
            return instance;
        }
    }
}
