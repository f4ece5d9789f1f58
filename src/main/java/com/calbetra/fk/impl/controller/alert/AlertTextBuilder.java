/*
 * Builds the message text for one alert from an already sorted problem list, all inside the
 * constructor, and keeps the message list, title and index of the last listed problem for
 * AlertBuilder to read. Several problems get an intro, a heading the first time each severity
 * appears, one list item per problem down to the lowest shown severity, and an outro when dialog
 * errors exist. A single problem gets its text and an optional outro. Lines are deduplicated by
 * style and text, and problems in AGGREGATED mode go to the detail part instead of the main lines.
 */
package com.calbetra.fk.impl.controller.alert;

import com.calbetra.fk.api.alert.message.MessageStyle;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.fk.api.validation.ValidationMode;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.validation.ValidationService;
import com.calbetra.fk.impl.message.MessageList;
import com.calbetra.fk.impl.validation.ProblemGroup;
import com.calbetra.i18n.Texts;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class AlertTextBuilder
{
    private static final String LINE_BREAK = "<br>";
    private static final String TITLE_KEY_PREFIX = "common.msg.title.";
    
    private Locale locale;
    private FormContext context;
    private List<ValidationProblem> problems = null;
    private ProblemGroup scope;
    private MessageTranslator translator;
    
    private MessageList result = null;
    /**
     * Starts at -1 and grows by one per listed problem, so after n items it is n-1; it stays -1
     * when nothing is shown.
     */
    private int lastIndex = -1;
    /**
     * Severities that already have a section heading, so each one gets its heading only once.
     */
    private Set<MessageSeverity> headedLevels = new HashSet<MessageSeverity>();
    /**
     * Keys of the form style#text for lines already added through addLine.
     */
    private Set<String> emittedKeys = new HashSet<String>();
    private String title;
    
    
    /**
     * @param scope the problem group whose message key, if any, is used for the intro; may be NULL
     */
    AlertTextBuilder(ValidationService svc, ProblemGroup scope,
                     List<ValidationProblem> problems,
                     FormContext context, MessageTranslator translator,
                     Locale locale)
    {
        this.problems = problems;
        this.scope = scope;
        this.context = context;
        this.translator = translator;
        this.locale = locale;
        
        populate(svc);
    }
    
    
    private void populate(ValidationService svc)
    {
        int cErrors = svc.countProblems(MessageSeverity.DIALOG_ERROR, this.getProblems());
        
        // With dialog errors, only problems at or above DIALOG_ERROR are listed; otherwise the
        // floor is DIALOG_INFO.
        MessageSeverity lowestShownSeverity = levelForCount(cErrors);
        
        
        /**
         * Number of items to show after sorting...
         */
        int cShow = countDisplayed(cErrors, svc);
        
        // Nothing to show leaves result and title null, which AlertBuilder treats as no alert.
        if (cShow == 0)
        {
            return;
        }
        
        result = new MessageList();
        
        boolean singleItem = false;
        
        ValidationProblem first = this.getProblems().get(0);
        
        if (cShow > 1)
        {
            addIntro(first);

            MessageSeverity currentLevel = MessageSeverity.INFO;
            
            // The loop stops at the first problem below the floor, so the listed problems always
            // form a prefix of the list. AlertBuilder's subList up to lastIndex depends on that.
            for (ValidationProblem p : getProblems())
            {
                MessageSeverity theSeverity = p.getSeverity();
    
                /* Stop at the first problem below the lowest displayed severity */ 
                if (theSeverity.compareTo(lowestShownSeverity) < 0) { break; }
                
                if (headedLevels.contains(theSeverity) == false)
                {
                    // The heading goes through addProblem, so for an AGGREGATED problem it lands
                    // in the details, next to the item.
                    String sectionHeading = introFor(theSeverity);
                    
                    addProblem(p, sectionHeading, MessageStyle.PLAIN);
                    
                    headedLevels.add(theSeverity);
                }
    
                if (theSeverity != currentLevel)
                {
                    currentLevel = theSeverity;
                }
                
                String theMessage = translator.translate(p, this.getLocale());
                
                addProblem(p, theMessage, MessageStyle.LIST_ITEM);
                
                // Example: three problems listed leave lastIndex at 2, and AlertBuilder then takes
                // subList(0, 3).
                lastIndex++;
            }
        
            if (cErrors > 0)
            {
                addLine(MessageStyle.PLAIN, LINE_BREAK + Texts.format(this.getLocale(), "problems.outro.nonoptional"));
            }
        }
        else
        {
            // With one item the text is added straight to the list, bypassing both deduplication
            // and the AGGREGATED detail split.
            result.addEntity(MessageStyle.PLAIN, translator.translate(first, this.getLocale()));
            
            lastIndex++;
            
            addOutro(first.getSeverity());
            
            singleItem = true;
        }
        
        computeTitle(singleItem);
    }
    
    
    private void computeTitle(boolean singleItem)
    {
        MessageSeverity theSeverity = this.getProblems().get(0).getSeverity();
        
        // The key uses the first problem's severity in lower case, so a WARNING first problem
        // reads "common.msg.title.warning".
        String titleKey = TITLE_KEY_PREFIX + theSeverity.name().toLowerCase();

        title = Texts.format(this.getLocale(),  titleKey);
    }

    
    private void addOutro(MessageSeverity severity)
    {
        // ERROR and WARNING share the same optional outro; other severities add none.
        if (MessageSeverity.ERROR == severity)
        {
            addLine(MessageStyle.PLAIN, LINE_BREAK + Texts.format(this.getLocale(), "problems.outro.optional"));
        }
        else if (MessageSeverity.WARNING == severity)
        {
            addLine(MessageStyle.PLAIN, LINE_BREAK + Texts.format(this.getLocale(), "problems.outro.optional"));
        }
    }


    private int countDisplayed(int cErrors, ValidationService svc)
    {
        if (cErrors > 0)
        {
            return cErrors;
        }

        // Same count as in AlertBuilder: dialog errors if there are any, otherwise all problems
        // minus the INFO ones. For example, 4 problems with 1 INFO give 3.
        return (this.getProblems().size() - svc.countProblems(MessageSeverity.INFO, this.getProblems()));
    }


    private MessageSeverity levelForCount(int cErrors)
    {
        if (cErrors > 0)
        {
            return MessageSeverity.DIALOG_ERROR;
        }
        else
        {
            return MessageSeverity.DIALOG_INFO;
        }
    }
    
    
    /**
     * If scope is NULL, we can use a generic auto-generated intro.
     * 
     * ...but if we have a scope, we can use specific scope text for its intro.
     */
    private void addIntro(ValidationProblem first)
    {
        /**
         * If the group specifies a message key, use it!
         */
        String resultText = null;
        // A group message key is combined with the first problem's severity, so key "address" with
        // ERROR looks up "address.error" through the form's messages. Without a group, the generic
        // intro depends on whether that severity is at least ERROR.
        String msgKey = (scope != null) ? scope.getMessage() : null;
        
        if (msgKey != null)
        {
            String levelName = first.getSeverity().name().toLowerCase();
            
            String fullKey = msgKey + '.' + levelName;
            
            resultText = context.getMessages().formatMessage(this.getLocale(), fullKey);
        }
        else
        {
            String genericKey = (first.getSeverity().compareTo(MessageSeverity.ERROR) >= 0) ?
                                        "problems.intro.error" :
                                        "problems.intro.warninfo";
            
            resultText = Texts.format(this.getLocale(), genericKey);
        }
        
        addLine(MessageStyle.PLAIN, resultText);
    }
    
    
    private void addProblem(ValidationProblem problem, String itemText, MessageStyle itemStyle)
    {
        ValidationMode mode = problem.getMode();
        
        boolean isDetail = (ValidationMode.AGGREGATED == mode);
        
        if (isDetail)
        {
            // Detail entries skip the emittedKeys check, so repeated detail text is kept.
            this.result.addDetail(itemStyle, itemText);
        }
        else
        {
            this.addLine(itemStyle, itemText);
        }
    }
    
    
    private void addLine(MessageStyle textStyle, String text)
    {
        // Style is part of the key, so the same text may appear once as PLAIN and once as
        // LIST_ITEM.
        String key = textStyle.name() + '#' + text;
        
        if (emittedKeys.contains(key) == true)
        {
            return;
        }
        
        result.addEntity(textStyle, text);
        
        emittedKeys.add(key);
    }
    
    
    private String introFor(MessageSeverity severity)
    {
        if (MessageSeverity.DIALOG_ERROR == severity)
        {
            return Texts.format(this.getLocale(), "problems.intro.dialog_error");
        }
        else if (MessageSeverity.ERROR == severity)
        {
            return Texts.format(this.getLocale(), "problems.intro.error");
        }
        
        return Texts.format(this.getLocale(), "problems.intro.warninfo");
    }
    
    
    MessageList getResult()
    {
        return this.result;
    }


    /**
     * @return the locale
     */
    private Locale getLocale()
    {
        return locale;
    }


    /**
     * @return the index of the last item displayed
     */
    int getLastIndex()
    {
        return lastIndex;
    }
    

    /**
     * @return the sorted problems
     */
    private List<ValidationProblem> getProblems()
    {
        return problems;
    }
    

    /**
     * @return the title
     */
    String getTitle()
    {
        return title;
    }
}
