/*
 * Turns a validation report into ProblemAlert objects: one per group when the report is a
 * ProblemGroupCursor, otherwise a single alert from the report's whole problem list. For each
 * list, buildAlertFromList sorts the problems and counts them by severity to decide whether any
 * alert is needed. It then either loads an override component named by the first problem or has
 * AlertTextBuilder produce the text and title. Next it sets the alert's level, buttons and
 * responses, and splits the problems the text builder listed into visible problems and aggregated
 * warnings. Errors are logged and yield null; describeProblem separately formats one problem with
 * an optional location.
 */
package com.calbetra.fk.impl.controller.alert;

import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.fieldkey.FieldKey;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.fk.api.validation.ValidationMode;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.validation.ValidationReport;
import com.calbetra.fk.api.validation.ValidationService;
import com.calbetra.fk.impl.alert.ProblemAlert;
import com.calbetra.fk.impl.message.MessageList;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.validation.ProblemBinding;
import com.calbetra.fk.impl.validation.ProblemGroup;
import com.calbetra.fk.impl.validation.ProblemGroupCursor;
import com.calbetra.i18n.Texts;
import com.calbetra.message.alerts.jaxb.ValidationConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.MissingResourceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlertBuilder
{
    private static final Logger logger = LoggerFactory.getLogger(AlertBuilder.class);
    
    /**
     * @param context  Form context for field info
     * @return null if all problems are to be INFO only
     */
    private static ProblemAlert buildAlert(ValidationService svc,
                                           ProblemGroup group,
                                           FormContext context,
                                           MessageTranslator translator,
                                           Locale locale)
    {
        // The group is passed along so the text builder can use its message key for the intro;
        // buildAlerts passes null as the group for reports that are not cursors.
        return buildAlertFromList(svc, group, group.getProblems(), context, translator, locale);
    }
    
    @SuppressWarnings("unchecked")
    private static ProblemAlert buildAlertFromList(ValidationService svc,
                                                   ProblemGroup group,
                                                   List<ValidationProblem> problems,
                                                   FormContext context,
                                                   MessageTranslator translator,
                                                   Locale locale)
    {
        if ((problems == null) || (problems.isEmpty() == true)) return null;
        
        try 
        {
            // The sort is in place on the list given, so callers see the new order too. The first
            // problem and the index range used below both rely on this order.
            Collections.sort(problems); // SORT!
            
            int cErrors = svc.countProblems(MessageSeverity.DIALOG_ERROR, problems);
            
            // With any dialog errors, only those count; otherwise every non-INFO problem counts.
            // Example: 5 problems with no dialog errors and 2 INFO give 3 items, while 4 INFO out
            // of 4 give 0 and no alert.
            int cItems = (cErrors > 0) ? cErrors : (problems.size() - svc.countProblems(MessageSeverity.INFO, problems));
            
            if (cItems == 0) { return null; }
            
            ValidationProblem first = problems.get(0);
            
            /**
             * If the first problem has an override message, that's the only component
             * used for the entire Alert (message parts and actions).
             */
            if (first instanceof ProblemBinding &&
                ((ProblemBinding) first).hasMessage() &&
                context instanceof ModelContext)
            {
                // On the override path the first problem's message key names the component, and
                // the list is cut to a view holding only that problem. If the key is null, that
                // single problem goes on to the text builder below.
                String compName = first.getMessageKey();
                
                problems = problems.subList(0, 1);
                
                if (compName != null)
                {
                    ProblemAlert alert =
                        ((ModelContext) context).loadComponent(
                            compName, locale, ProblemAlert.class
                        );
                    // A null component from loadComponent would throw here and be caught below,
                    // returning null.
                    alert.setProblems(problems);
                    alert.setModel(context);
                    
                    return alert;
                }
            }
            else
            {
                // otherwise drop the problems that carry their own override message
                ListIterator<ValidationProblem> i = problems.listIterator();
                
                // Removal goes through the iterator, so it edits the passed list itself. It runs
                // after cItems was counted, and if every problem is removed the text builder shows
                // nothing and null is returned.
                while (i.hasNext() == true)
                {
                    ValidationProblem problem = i.next();
                    
                    if (problem instanceof ProblemBinding &&
                        ((ProblemBinding) problem).hasMessage())
                    {
                        i.remove();
                    }
                }
            }
            
            
            AlertTextBuilder textBuilder =
                new AlertTextBuilder(svc, group, problems, context, translator, locale);
            
            MessageList messages = textBuilder.getResult();
            
            // Null means the text builder found nothing to show, for example when all remaining
            // problems are INFO.
            if (messages == null) { return null; }
            
            String title = textBuilder.getTitle();
            // The index of the last listed problem, so the sublist at the problem split takes
            // getLastIndex()+1 items. A non-null message list means at least one item was added, so
            // the index is at least 0.
            int iLastItem = textBuilder.getLastIndex();
            
    
            ProblemAlert alert = new ProblemAlert(messages);
    
            // Dialog errors give an ERROR alert with one OK button as the default response and -2
            // as the only valid response. The title falls back to the localized "error" text when
            // the builder gave none.
            if (cErrors > 0)
            {
                alert.setType(AlertLevel.ERROR);
    
                if (title == null)
                {
                    title = Texts.format(locale, "error");
                }
                
                alert.setButtons(new String[] { Texts.format(locale, "common.ok") });
                alert.setDefaultResponse(0);
                alert.setValidResponses(new Integer[] { -2 });
            }
            else
            {
                ValidationConfig valConf = 
                    getValidationConfig(context);
                    
                // first is the top sorted problem taken before the override filter. A severity
                // above DIALOG_INFO gives WARNING; anything at or below it gives INFO.
                if (first.getSeverity().compareTo(MessageSeverity.DIALOG_INFO) > 0)
                {
                    alert.setType(AlertLevel.WARNING);
                }
                else
                {
                    alert.setType(AlertLevel.INFO);    
                }
                
                // Button 0 is ignore and button 1 is correct. The default is 1 unless the model's
                // validation config names another button.
                alert.setButtons(new String[] { Texts.format(locale, "button.ignore"), 
                                               Texts.format(locale, "button.correct") });
                
                Integer defaultResponse = 1;
                if (valConf != null && valConf.getDefaultButton()!=null){
                	defaultResponse = valConf.getDefaultButton();	
                }
                
                
                alert.setDefaultResponse(defaultResponse);
                alert.setValidResponses(new Integer[] { 0 });
            }
    		
            alert.setTitle(title);
            
            alert.setLabels(Texts.format(locale, "button.details.show"),
                            Texts.format(locale, "button.details.hide"));
            
            List<ValidationProblem> visible = null;
            List<ValidationProblem> warnings = null;
            
            // Only the problems the text builder listed are split, indexes 0 through iLastItem.
            // AGGREGATED ones become warnings and the rest visible, and a list that gets no
            // members stays null.
            for (ValidationProblem p : problems.subList(0, (iLastItem + 1)))
            {
                if (ValidationMode.AGGREGATED == p.getMode())
                {
                    if (warnings == null)
                    {
                        warnings = new ArrayList<ValidationProblem>();
                    }
                    
                    warnings.add(p);
                }
                else
                {
                    if (visible == null)
                    {
                        visible = new ArrayList<ValidationProblem>();
                    }
                    
                    visible.add(p);
                }
            }
    		
    		alert.setProblems(visible);
    		alert.setWarnings(warnings);
    		alert.setModel(context);
    		
    		return alert;
        }
        catch (Exception ex)
        {
            // Any failure while building, including a failed cast or component load, gives no
            // alert for this list.
            logger.error("#buildAlert: error", ex);
            
            return null;
        }
    }
    
    
    private static ValidationConfig getValidationConfig(FormContext context)
    {
        // Only a ModelContext carries a validation config; other contexts get null, which keeps
        // the default button.
        if (context instanceof ModelContext)
        {
            return ((ModelContext) context).getCoreModel().getValidationConfig();
        }
        else
        {
            return null;
        }
    }
    
    @SuppressWarnings("unchecked")
    public static List<ProblemAlert> buildAlerts(ValidationService svc,
                                                 ValidationReport report,
                                                 FormContext context,
                                                 MessageTranslator translator,
                                                 Locale locale)
    {
        List<ProblemAlert> alerts = null;
        
        try 
        {
            // A null report yields null, not an empty list.
            if (report == null) { return null; }
            
            alerts = new ArrayList<ProblemAlert>();
            
            if (report instanceof ProblemGroupCursor)
            {
                ProblemGroupCursor c = (ProblemGroupCursor) report;
                
                // Groups are read in cursor order, and groups that produce no alert are skipped,
                // so the list may be shorter than the group count.
                while (c.hasMoreGroups() == true)
                {
                    ProblemGroup group = c.nextGroup();
                    
                    ProblemAlert alert =
                        buildAlert(svc, group, context, translator, locale);
                    
                    if (alert != null)
                    {
                        alerts.add(alert);
                    }
                }
            }
            else
            {
                ProblemAlert alert =
                    buildAlertFromList(svc, null, report.getProblems(), context, translator, locale); 
                
                if (alert != null)
                {
                    alerts.add(alert);
                }
            }
            
            // An empty result is returned as null, so on success callers see either null or at
            // least one alert.
            return (alerts.size() == 0) ? null : alerts;
        }
        catch (Exception ex)
        {
            // After a failure the method falls through and returns the alerts built so far, which
            // can be an empty list rather than null.
            logger.error("#buildAlerts: error", ex);
        }
        
        return alerts;
    }
    
    
    public static String describeProblem(FormContext form, ValidationProblem p,
                                         Locale locale)
    {
        Messages messages = form.getMessages();
        
        // The main text always comes from the form's messages; the location is built from the
        // problem's subject under FieldKey.RULES.
        String message = messages.buildMessage(locale, form, p);
        
        String location = null;
        
        try
        {
            location = messages.buildMessage(locale, form, p.getSubject(), false, FieldKey.RULES);
        }
        catch (MissingResourceException ex) { /* ignore, no location */ }
        
        // A MissingResourceException leaves location null, which picks the template without a
        // location. Otherwise the location is passed before the message.
        return
            (location == null) ?
                Texts.format(locale,  "problem.text.withoutlocation" , message) :
                Texts.format(locale, "problem.text.withlocation", location, message);    
    }
}
