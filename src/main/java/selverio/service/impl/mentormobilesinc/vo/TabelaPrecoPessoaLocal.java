package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for TabelaPrecoPessoa. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("tabelaPrecoPessoa")
public class TabelaPrecoPessoaLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("idPessoa")
	@JsonProperty("idPessoa")
	private Long idPessoa;

	/**
	 * The wire name is idTabelaPrecosBase, with "Precos", unlike idTabelaPrecoBase in the other
	 * classes; changing it to match them changes the payload field name.
	 */
	@XStreamAlias("idTabelaPrecosBase")
	@JsonProperty("idTabelaPrecosBase")
	private Long idTabelaPrecosBase;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public Long getIdPessoa() {
		return idPessoa;
	}

	public void setIdPessoa(Long idPessoa) {
		this.idPessoa = idPessoa;
	}

	public Long getIdTabelaPrecosBase() {
		return idTabelaPrecosBase;
	}

	public void setIdTabelaPrecosBase(Long idTabelaPrecosBase) {
		this.idTabelaPrecosBase = idTabelaPrecosBase;
	}

}
