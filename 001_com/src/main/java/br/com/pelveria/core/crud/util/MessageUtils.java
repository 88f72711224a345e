package br.com.pelveria.core.crud.util;

import br.com.pelveria.core.util.BeanValidationUtils;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Classe responsavel por gerar e separar as Messages.
 *
 */
public final class MessageUtils {

	private MessageUtils() {
		// construtor privado
	}

	public static String getMessageInfo() {
		return getMessages(FacesMessage.SEVERITY_INFO);
	}

	public static String getMessageError() {
		return getMessages(FacesMessage.SEVERITY_ERROR);
	}

	public static String getMessageWarn() {
		return getMessages(FacesMessage.SEVERITY_WARN);
	}

	public static String getMessageFatal() {
		return getMessages(FacesMessage.SEVERITY_FATAL);
	}

	/**
	 * Monta a mensagem navegando nas FacesMessage da severidade informada.
	 *
	 * @param severity severidade das mensagens
	 * @return String
	 */
	private static String getMessages(FacesMessage.Severity severity) {
		String result = "";

		// Requires a current FacesContext.
		for (FacesMessage facesMessage : FacesContext.getCurrentInstance().getMessageList()) {
			if (!facesMessage.getSeverity().equals(severity)) {
				continue;
			}

			if (facesMessage.getDetail().isEmpty() && facesMessage.getSummary().isEmpty()) {
				continue;
			}

			String summary = StringUtils.nullAsBlank(facesMessage.getSummary());
			summary = formatText(facesMessage, summary);

			String detail = StringUtils.nullAsBlank(facesMessage.getDetail());
			detail = formatText(facesMessage, detail);

			// Acertar a exibicao da mensagem sem o summary, prefixando com o parametro da mensagem
			if ((!detail.startsWith("<b>")) && (ReflectionUtils.isAttribute(facesMessage, "parameters", true))) {
				Object[] objects = (Object[]) ReflectionUtils.getValueByName(facesMessage, "parameters");

				if ((objects != null) && (objects.length > 1) && (summary.equals(detail)) && (!detail.startsWith(objects[1].toString()))) {
					detail = "<b>" + objects[1] + "</b>: " + detail;
					summary = detail;
				}
			}

			// Realizar o merge com os sumary e detail para nao repetir os mesmos
			String messageNew = ((summary.isEmpty()) || (summary.equals(detail)) ? "" : "<strong>" + summary + "</strong>: ") + detail + "<br/>";

			// Deixar a mensagem uniforme, destacando o prefixo
			if ((!messageNew.contains("<strong>")) && (StringUtils.count(messageNew, ":") == 1) && (messageNew.indexOf(":") < messageNew.length() / 2)) {
				// Bolds the text before the only colon when that colon lies in the first half. For
				// example, "Name: required<br/>" becomes "<strong>Name</strong>: required<br/>".
				messageNew = "<strong>" + messageNew.replaceFirst(":", "</strong>:");
			}

			// Procura de padroes para UI
			messageNew = messageNew.replace("Erro de validação: o valor é necessário.", "Preenchimento obrigatório.");
			messageNew = messageNew.replace(": é de preenchimento obrigatório.", ": Preenchimento obrigatório.");
			// Apostrophes are removed and line breaks become spaces.
			messageNew = messageNew.replace("'", "").replace("\n", " ");

			// Deixar a mensagem uniforme, destacando o prefixo (final)
			if ((!messageNew.contains("<strong>")) && (StringUtils.count(messageNew, ":") == 1)) {
				// Second pass after the replacements, without the first-half limit.
				messageNew = "<strong>" + messageNew.replaceFirst(":", "</strong>:");
			}

			// evitar mensagens repetidas
			if (!result.contains(messageNew)) {
				// The check is by substring, so a message contained in an earlier one is dropped
				// too.
				result = result + messageNew;
			}
		}

		// Returns a single space, not an empty string, when nothing was collected.
		return (result.isBlank() ? " " : result);
	}

	/**
	 * Tratamento de formatacao do FacesMessage.
	 *
	 * @param facesMessage FacesMessage
	 * @param text String
	 * @return String
	 */
	private static String formatText(FacesMessage facesMessage, String text) {
		// Keys starting with label. or message. are resolved from the bundle. A result starting
		// with ??? is replaced by the detail, resolved through BeanValidationUtils, even when
		// formatting the summary.
		text = ((text.startsWith("label.")) || (text.startsWith("message.")) ? BundleUtils.messageBundle(text) : text);

		if (text.startsWith("???")) {
			text = facesMessage.getDetail();
			text = ((text.startsWith("label.")) || (text.startsWith("message.")) ? BeanValidationUtils.messageBundle(text) : text);
		}

		// The text may echo a submitted value: it is escaped before it goes into the HTML markup.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
