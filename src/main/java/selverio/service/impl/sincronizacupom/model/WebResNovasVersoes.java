package selverio.service.impl.sincronizacupom.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Answer to a request for new cash-register versions: the versions newer than the caller's,
 * in ascending code order, and their count.
 */
public class WebResNovasVersoes {

	/**
	 * Set apart from the list; nothing here keeps it equal to versoesCupom.size().
	 */
	private Integer nrVersoes;

	/**
	 * Starts as an empty list, so a response with no newer version still has a list to iterate.
	 */
	private List<Versao> versoesCupom = new ArrayList<Versao>();

	public Integer getNrVersoes() {
		return nrVersoes;
	}

	public void setNrVersoes(Integer nrVersoes) {
		this.nrVersoes = nrVersoes;
	}

	public List<Versao> getVersoesCupom() {
		return versoesCupom;
	}

	public void setVersoesCupom(List<Versao> versoesCupom) {
		this.versoesCupom = versoesCupom;
	}

	/**
	 * One stored version: code, description, date and its zip file as a hex string.
	 */
	public static class Versao {

		private Integer codigo;

		private String descricao;

		private Date data;

		/**
		 * Hex takes two characters per byte, so a 1 MB zip becomes a 2 MB string.
		 */
		private String zipFile;

		public Integer getCodigo() {
			return codigo;
		}

		public void setCodigo(Integer codigo) {
			this.codigo = codigo;
		}

		public String getDescricao() {
			return descricao;
		}

		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}

		public Date getData() {
			return data;
		}

		public void setData(Date data) {
			this.data = data;
		}

		public String getZipFile() {
			return zipFile;
		}

		public void setZipFile(String zipFile) {
			this.zipFile = zipFile;
		}

	}

}
