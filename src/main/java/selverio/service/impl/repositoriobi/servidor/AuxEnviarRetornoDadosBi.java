/*
 * Returns the full stored content of one BI repository version as XML. The client names the
 * version by the import's serial, the repository number and the version number. The criteria
 * lookup walks from version to repository to import and must find at most one match; the matching
 * version and its repository fill a repositorio element under mentor. When nothing matches, the
 * reply holds an empty repositorio element, and any failure becomes ExceptionService.
 */
package selverio.service.impl.repositoriobi.servidor;

import java.io.StringReader;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.RepositorioBi;
import selverio.model.vo.VersaoRepositorioBI;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class AuxEnviarRetornoDadosBi {

	public String getRepositorioBICompleto(String msg) throws ExceptionService {
		try {

			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document d = builder.build(new StringReader(msg));
			Element root = d.getRootElement();

			Element serialBIE = root.getChild("serialBI");
			Element numeroVersaoRepE = root.getChild("numeroVersaoRep");
			Element numeroVersaoE = root.getChild("numeroVersao");

			// All three request elements are required: a missing one throws NullPointerException
			// here, and non-numeric numbers throw NumberFormatException.
			String serial = serialBIE.getText();
			Integer numeroVersaoRep = new Integer(numeroVersaoRepE.getText());
			Integer numeroVersao = new Integer(numeroVersaoE.getText());

			VersaoRepositorioBI ver = getVersaoRepositorioBI(serial, numeroVersaoRep, numeroVersao);


			Element importacao = new Element("mentor");
			Element bi = new Element("repositorio");
			importacao.addContent(bi);

			if (ver != null) {
				RepositorioBi vo = ver.getRepositorioBI();
				bi.addContent(new Element("serialBI").setText(vo.getImportacaoBi().getSerialLocalBI()));

				bi.addContent(new Element("numeroVersao").setText(ver.getNumeroVersao().toString()));
				bi.addContent(new Element("numeroVersaoRep").setText(vo.getNumeroVersao().toString()));
				bi.addContent(new Element("numeroControle").setText(vo.getImportacaoBi().getNumeroControle().toString()));
				bi.addContent(new Element("descricao").setText(vo.getDescricao()));
				bi.addContent(new Element("nome").setText(vo.getNomeBi()));

				// The stored bytes are turned back into text with the platform default charset,
				// which matches how AuxReceiveProcessBI stores the arquivoBI text with getBytes.
				bi.addContent(new Element("arquivoBI").setText(new String(ver.getConteudoBI())));

			}


			d = new Document(importacao);
			return new XMLOutputter().outputString(d);

		} catch (Exception e) {
			throw new ExceptionService("Erro ao exportar o repositorio do BI.", e);
		}
	}

	private VersaoRepositorioBI getVersaoRepositorioBI(String serialBI, Integer numeroVersaoRep, Integer numeroVersao) throws ExceptionDatabase {

		Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(VersaoRepositorioBI.class);
		c.createAlias("repositorioBI", "rep");
		c.createAlias("rep.importacaoBi", "imp");
		c.add(Restrictions.eq("numeroVersao", numeroVersao));
		c.add(Restrictions.eq("rep.numeroVersao", numeroVersaoRep));
		c.add(Restrictions.eq("imp.serialLocalBI", serialBI));
		// uniqueResult throws if more than one version matches the three values and returns null
		// when none does.
		return (VersaoRepositorioBI) c.uniqueResult();
	}
}
