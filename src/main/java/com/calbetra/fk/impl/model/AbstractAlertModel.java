package com.calbetra.fk.impl.model;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.DefaultDataModel;
import com.calbetra.data.GroupException;
import com.calbetra.expression.IllegalReferenceException;
import com.calbetra.expression.ParseError;
import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.alert.message.MessageStyle;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.data.Valued;
import com.calbetra.fk.api.localization.TranslationService;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.api.session.caption.Captioned;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.api.validation.ValidationService;
import com.calbetra.fk.impl.alert.AlertBase;
import com.calbetra.fk.impl.message.MessageList;
import com.calbetra.fk.impl.field.ContextIdKey;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.field.ModelField;
import com.calbetra.fk.impl.field.RowListContext;
import com.calbetra.fk.impl.dialog.ConfiguredDialog;
import com.calbetra.fk.impl.listeners.ListenerRegistry;
import com.calbetra.fk.impl.model.text.TitledText;
import com.calbetra.fk.impl.validation.ProblemReport;
import com.calbetra.logging.Loggable;
import com.calbetra.message.alerts.AlertType;
import com.calbetra.message.alerts.jaxb.AlertConfig;
import com.calbetra.message.jaxb.FormattedMessage;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelNode;
import com.calbetra.model.ListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import org.json.JSONException;

/**
 * A partial implementation of the {@link ModelContext} API
 */
public abstract class AbstractAlertModel extends DefaultAlertModel implements ModelContext, Loggable
{
  private static final long serialVersionUID = 4591959106861213466L;
  /**
   * The data model is serialized with this object; the model definition and listener registry are
   * transient, so after deserialization the definition is reloaded by getModelDef and the registry
   * stays null until setLocator is called again.
   */
  private DataModel data = new DefaultDataModel();
  private transient ModelDefinition modelDef;
  private transient ListenerRegistry listenerRegistry;
  
  /**
   * Constructs a model that binds the given model id.
   * @param modelId a AlertModel id
   */
  public AbstractAlertModel(String modelId)
  {
    data.setId(modelId);
  }

  /**
   * Evaluates a data reference against the underlying model.
   */
  @Override
  public Valued evaluate(Item ref) throws InvalidContextException
  {
    return findModel(ref, /* optional */false);
  }
  
  /**
   * Resolves a data reference relative to a given context
   */
  public Valued findModel(Item ref, boolean optional) throws InvalidContextException
  {
    // A null node is rejected with IllegalArgumentException whatever the optional flag says; a
    // node that is not a ModelEntry is cast to ListModel.
    ModelNode node = getModelDef().getNode(ref.getName(), optional);
    if (node == null)
      throw new IllegalArgumentException("Model id not found: " + ref.getName());
    if (node instanceof ModelEntry)
      return new ModelField((ModelEntry) node, ref.getOwner(), this);
    
    // otherwise the node must be a ListModel. Make this into a RowList
    return new RowListContext((ListModel) node, ref.getOwner(), this);
  }

  /**
   * Returns the root context for this model 
   * @return {@link DataContext#GLOBAL}
   */
  @Override
  public Context getRoot()
  {
    return DataContext.GLOBAL;
  }

  /**
   * Returns the id of the underlying data model
   * @return the id as a {@link String}
   */
  @Override
  public String getRawValue()
  {
    return getDataModel().getId();
  }
  /**
   * Turns a JSON string into a context
   * @return A {@link DataContext}
   */
  
  @Override
  public Context getChild(String content)
  {
    try
    {
      // JSONException is turned into an unchecked IllegalArgumentException, so callers of getChild
      // need not declare it; the message carries the raw content.
      return new DataContext(content);
    }
    catch (JSONException int_err)
    {
      throw new IllegalArgumentException("Invalid JSON string: "+content);
    }
  }

  /**
   * Applies an operation to the given context and returns the resulting context.
   */
  @Override
  public Context resolve(Context context, String operation) throws InvalidContextException
  {
    try
    {
      // The model definition comes from getModelDef, the parameter context is the context
      // being operated on; only its data reference is passed on.
      return new DataContext(getModelDef().getValueContext(data, DataContext.dataOf(context),
        operation));
    }
    catch (ContextException ex)
    {
      throw new InvalidContextException(ex.getMessage());
    }
    catch (ParseError ex)
    {
      throw new InvalidContextException("Invalid context operation: " + operation, ex);
    }
    catch (IllegalReferenceException ex)
    {
      throw new InvalidContextException("Invalid reference in context operation: " + operation, ex);
    }
  }

  @Override
  public boolean isBound(Context context)
  {
    com.calbetra.data.DataPath data_ref = DataContext.dataOf(context);
    // A context without a data reference counts as unbound instead of being passed to contains.
    return data_ref != null ? data.contains(data_ref) : false;
  }

  @Override
  public Item lookup(String key, Context context)
  {
    return new ContextIdKey(context, key);
  }

  /**
   * Returns the data model definition, loading it from the core model on first use
   * @return the data model definition
   */
  @Override
  public ModelDefinition getModelDef()
  {
    // Loaded on first use, and again after deserialization, because the field is transient.
    if (this.modelDef == null)
    {
      this.modelDef = getCoreModel().getModelDefinition();
    }
    return this.modelDef;
  }

  /**
   * Returns the data model.
   * @return The data model.
   */
  @Override
  public DataModel getDataModel()
  {
    return data;
  }

  /**
   * Sets the data model object.
   */
  @Override
  public void setDataModel(DataModel data)
  {
    this.data = data;
  }

  /**
   * Fires event notifications to listeners.
   */
  @Override
  public void setEntities(List<Item> entities)
  {
    // With no registry set, the entities are dropped and no event is fired.
    if (this.listenerRegistry != null)
    {
      this.listenerRegistry.fireEvent(this, entities);
    }
  }
  
  /**
   * Returns the {@link ListenerRegistry} for this model
   * @return Returns the locator
   */
  @Override
  public ListenerRegistry getLocator()
  {
    return listenerRegistry;
  }

  @Override
  public void setLocator(ListenerRegistry listenerRegistry)
  {
    this.listenerRegistry = listenerRegistry;
  }

  /**
   * Returns the underlying XML model
   */
  @Override
  public abstract com.calbetra.core.MetaModel getCoreModel();

  /**
   * Returns a validator for this model
   */
  @Override
  public ValidationService getValidator()
  {
    // Each call builds a new ProblemReport bound to this model.
    return new ProblemReport(this);
  }


  /**
   *  Builds a descriptor of the alert identified via alertId.
   * @param alertId with identifier of the alert to load
   * @param locale n for which to return localized AlertView
   * @return A {@link AlertView} For the given alert. 
   */
  @Override
  public com.calbetra.fk.api.alert.AlertView buildAlert(String alertId, Locale locale)
  {
    return loadComponent(alertId, locale, AlertBase.class);
  }
  
  @Override
  public <T extends AlertBase> T loadComponent(String alertId, Locale locale, Class<T> clazz)
  {
    try
    {
      MetaModel xml_model = getCoreModel();
      // A missing core model or a missing descriptor both give null; only the missing descriptor
      // is logged.
      if (xml_model == null)
        return null;

      AlertConfig descriptor = xml_model.getAlertConfig(alertId);

      if(descriptor==null)
      {
        this.getLogger().debug("No descriptor found for alert {}",alertId);
        return null;
      }
      Messages messages = getMessages();
      // The class must have an accessible no-argument constructor; any failure here is caught
      // below and yields null.
      T alert = clazz.newInstance();
      MessageList decorated_messages = new MessageList();
  
      for (FormattedMessage message : descriptor.getMessage())
      {
        // Message parameters are evaluated against this model's data at the global path.
        String localized_message = messages.formatMessage(locale,
          message.getTextKey(), message.getTextParams(data, DataPath.GLOBAL));
  
        decorated_messages.addEntity(MessageStyle.fromMessage(message.getFormat()),
          localized_message);
      }
      alert.setMessageDescriptor(decorated_messages);
  
      alert.setType(descriptor.getType());
      
      List<String> key_buttons = descriptor.getButtonKeys();
      // One localized label per button key, in the key order of the descriptor.
      String[] labels = new String[key_buttons.size()];
      for (int i = 0; i < labels.length; i++)
      {
        labels[i] = messages.getMessage(locale, key_buttons.get(i));
      }
  
      alert.setButtons(labels);
      alert.setDefaultResponse(descriptor.getDefaultButton());
      alert.setValidResponses(descriptor.getProceedButtons().toArray(new Integer[descriptor.getProceedButtons().size()]));
      alert.setTitle(messages.getMessage(locale, descriptor.getTitleKey()));
      alert.setActionName(descriptor.getUserChoiceFlag());
      alert.setValueTransformer(descriptor.getUserChoiceTransformer());
      alert.setButtonsEqualWidth(descriptor.doButtonsHaveEqualWidth());
      alert.setMaxWidth(descriptor.getMaxWidth());
      return alert;
    }
    catch (Exception error)
    {
      // Every failure, including a missing message key, is logged and turned into null, so a null
      // result can mean either no alert or an error.
      this.getLogger().error("#getAlertDescriptor: error alertId:{} - clazz:{}", alertId, clazz, error);
      return null;
    }

  }
  
  /**
   * 
   *  Builds a descriptor of the alert given via the ValidationException.
   *  
   * @param exception The {@link ValidationException} to build an {@link AlertView}
   * @param locale The {@link Locale} Locale, for which to return localized {@link AlertView}
   * @return {@link AlertView}
   */
  @Override
  public AlertView buildAlert(ValidationException exception, Locale locale)
    throws MissingResourceException
  {
    // A recoverable exception names a configured alert through its message key; its arguments are
    // not used on this path.
    if (exception.isRecoverable())
    {
      return buildAlert(exception.getMessageKey(), locale);
    }

    // A non-recoverable exception gets an alert built from its formatted message, with buttons and
    // title taken from its alert type.
    String message = getMessages().formatMessage(locale, exception.getMessageKey(),
      exception.getArguments());
    AlertType type = toAlertType(exception);
    AlertBase alert = new AlertBase(type, message);
    localizeAlert(alert, locale);
    return alert;
  }
  /**
   * Converts a {@link ValidationException} to an {@link AlertType}
   * @param exception A {@link ValidationException} to convert.
   * @return the matching {@link AlertType}, {@link AlertType#ERROR} by default
   */
  private AlertType toAlertType(ValidationException exception)
  {
    AlertLevel severity = exception.getType();

    // INFO, WARNING and QUESTION map one to one; any other level, null included, becomes ERROR.
    return AlertLevel.INFO == severity ? AlertType.INFO : AlertLevel.WARNING == severity
      ? AlertType.WARNING : AlertLevel.QUESTION == severity ? AlertType.QUESTION : AlertType.ERROR;
  }
  
  /**
   * Builds a wrong-format alert for the given input.
   * @param input {@link Input} the alert context
   * @param value  field's value
   * @param format a displayable format of the given field
   * @param locale the {@link Locale} locale of the alert
   * @return {@link AlertView} for a model field, null otherwise or on error
   */
  @Override
  public com.calbetra.fk.api.alert.AlertView buildAlert(Input input, Object value, String format, Locale locale)
  {
    // Only ModelField inputs get an alert; any other input gives null.
    if (input instanceof ModelField)
    {
      try
      {
        Messages messages = getMessages();
        ModelField model_data = (ModelField) input;
        // The field context must be a DataContext; a ClassCastException is not caught and
        // propagates.
        String message = messages.formatMessage(locale, model_data.getModel().getWrongFormatMessageCode(model_data.getLookup(), 
          ((DataContext) model_data.getFieldContext()).getData()), value, format);
        AlertBase descriptor = new AlertBase(AlertType.ERROR, message);
        localizeAlert(descriptor, locale);
        return descriptor;
      }
      catch (NullPointerException none)
      {
        this.getLogger().error("#getInvalidFormatAlertDescriptor: error", none);
        return null;
      }
      catch (GroupException none)
      {
        this.getLogger().error("#getInvalidFormatAlertDescriptor: error", none);
        return null;
      }
    }
    return null;
  }
  
  protected void localizeAlert(AlertBase descriptor, Locale locale)
  {
    Messages messages = getMessages();
    AlertType type = descriptor.getLevel().getAlert();
    // The array from getButtonKeys is written in place: each key is replaced by its localized
    // label.
    String labels[] = type.getButtonKeys();
  
    for(int i=0; i<labels.length; i++)
      labels[i] = messages.getMessage(locale, labels[i]);
    descriptor.setButtons(labels);
    descriptor.setDefaultResponse(type.getDefaultButton());
    descriptor.setValidResponses(type.getProceedButtons());
    descriptor.setTitle(messages.getMessage(locale, type.getTitleKey()));
  }
  
  /**
   * Builds a configured dialog from its descriptor
   * @param name the name of the Dialog Descriptor
   * @param context the {@link Context} context object of the Dialog
   * @param params a Map&lt;String,String&gt; of parameters for the dialog
   * @return a TranslationService, or null if no dialog is defined
   */
  @Override
  public TranslationService resolveAll(String name, Context context, Map<String,String> params)
  {
    MetaModel xml_model = getCoreModel();
    if (xml_model != null)
    {
      // The dialog is looked up with the model definition, the current data and the context's data
      // reference.
      com.calbetra.dialogsconfigurable.Dialog config = xml_model.getDialog(getModelDef(),
        this.getDataModel(), DataContext.dataOf(context), name, params);

      if (config != null)
      {
        return new ConfiguredDialog(this, config);
      }
    }
    
    return null;
  }
  
  /**
   * Retrieves all the notes for this model in the given locale. 
   * @param locale the {@link Locale} to search 
   * @return a List&lt;Captioned&gt; A list of the defined labels in this model.
   */
  @Override
  public List<Captioned> getLabels(Locale locale)
  {
    MetaModel xml_model = getCoreModel();
    
    if(xml_model!=null)
    {
      List<com.calbetra.notes.NoteSpec> labels = xml_model.getNotes(getModelDef(),getDataModel(),locale);
      // No notes gives null, not an empty list; otherwise each note becomes a TitledText in the
      // same order.
      if(labels!=null)
      {
        List<Captioned> captions = new ArrayList<>();
        for (com.calbetra.notes.NoteSpec aNoteSpecs : labels)
        {
          captions.add(new TitledText(aNoteSpecs.getTitle(),
              aNoteSpecs.getText())
          );
        }
        return captions;
      }
    }
    // Also null when there is no core model.
    return null;
  }

}
