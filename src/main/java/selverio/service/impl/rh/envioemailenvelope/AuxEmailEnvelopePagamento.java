/*
 * Builds an Email that carries an envelope PDF for a MovimentoFolha and sends it through the
 * holerite mail server configured in OpcoesRelacionamento. criarEmailEnvelope copies the server
 * settings and takes its recipients from getDestinatarios. It attaches the file from getAnexos,
 * which wraps getEnvelope. getEnvelope exports the JasperPrint to PDF and renames the file after
 * the period's final date and the movement's toString.
 */
package selverio.service.impl.rh.envioemailenvelope;

import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.ServidorEmail;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.email.Email;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.utilities.impl.jasperreports.auxiliar.FormImpressaoExporterPDF;

import net.sf.jasperreports.engine.JasperPrint;

public class AuxEmailEnvelopePagamento {

    public static Email criarEmailEnvelope(JasperPrint jasper, Usuario usuario, OpcoesRelacionamento op, MovimentoFolha movimentoFolha, String texto, String emailCopia) throws ExceptionExportRelatorio {
	Email email = null;
	// Without options or a configured holerite server, no email is built and null is returned, so
	// callers must handle null.
	if ((op != null) && (op.getServidorEmailHolerite() != null)) {
	    ServidorEmail servidor = op.getServidorEmailHolerite();
	    email = new Email(true);
	    email.setRemetente(servidor.getEmail());
	    email.setDestinatariosStr(getDestinatarios(movimentoFolha.getColaborador().getPessoa(), emailCopia));
	    email.setAssunto("ENVELOPE PAGAMENTO PERIODO " + ToolDate.dateToStr(movimentoFolha.getAberturaPeriodo().getDataFinal()));
	    email.setCorpoMensagem(texto);
	    email.setServidor(new Email.ServidorEmail(
		    servidor.getServidor(),
		    servidor.getServidorImap(),
		    servidor.getServidorPop(),
		    servidor.getEmail(),
		    servidor.getSenha(),
		    servidor.getPortaEmail(),
		    servidor.getNaoAutenticarEmail(),
		    servidor.getLogin(),
		    servidor.getServerProperties(),
		    servidor.getGerarArquivoExtensaoEml(),
		    servidor.getDebugServer()
	    ));
	    email.addAnexos(getAnexos(jasper, movimentoFolha));
	    email.setZiparAnexos(false);
	    return email;
	}
	return null;
    }

    private static HashSet<String> getDestinatarios(Pessoa pessoa, String emailCopia) {
	// The HashSet drops the copy address when it equals the main address, so that address appears
	// once. The copy is only added when it has data.
	HashSet<String> emails = new HashSet<>();
	emails.add(pessoa.getComplemento().getEmailPrincipal());
	if (ToolMethods.isStrWithData(emailCopia)) {
	    emails.add(emailCopia);
	}
	return emails;
    }

    private static List<File> getAnexos(JasperPrint jasper, MovimentoFolha movimentoFolha) throws ExceptionExportRelatorio {
	List anexos = new ArrayList<>();
	File f = getEnvelope(jasper, movimentoFolha);
	anexos.add(f);
	return anexos;
    }

    /**
     * Exports through DataOutputBI and FormImpressaoExporterPDF, then tries to give the file a
     * readable name in the same directory.
     */
    private static File getEnvelope(JasperPrint jp, MovimentoFolha movimentoFolha) throws ExceptionExportRelatorio {
	DataOutputBI out = new DataOutputBI(jp);
	File file = new FormImpressaoExporterPDF().buildOutputReport(out);
	// The base name joins the day, month and year of the period's final date with hyphens, then
	// appends a space and the movement's toString.
	String nome = ToolDate.dayFromDate(movimentoFolha.getAberturaPeriodo().getDataFinal()) + "-" + ToolDate.monthFromDate(movimentoFolha.getAberturaPeriodo().getDataFinal()) + "-" + ToolDate.yearFromDate(movimentoFolha.getAberturaPeriodo().getDataFinal());
	nome = nome + " " + movimentoFolha.toString();
	// The renamed file stays in the exporter's output directory and gets a .pdf extension.
	File renamed = new File(file.getParent() + File.separator + nome + ".pdf");
	// When the rename fails, the freshly exported file is returned under its original name.
	if (!file.renameTo(renamed)) {
	    return file;
	}
	return renamed;
    }
}
