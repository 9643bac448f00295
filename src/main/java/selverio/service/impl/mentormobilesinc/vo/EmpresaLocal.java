/*
 * Carries seven boxed fields through plain getters and setters, with no defaults or validation, so
 * unset fields serialize as null. Each field's XStream alias and Jackson property repeat the field
 * name, so XML elements and JSON keys match, and "empresa" names the XML root.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for Empresa. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("empresa")
public class EmpresaLocal {

	/**
	 * The key is "identificador" in both formats, matching the other value objects that use that
	 * id name.
	 */
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("nome")
	@JsonProperty("nome")
	private String nome;

	@XStreamAlias("nomeFantasia")
	@JsonProperty("nomeFantasia")
	private String nomeFantasia;

	@XStreamAlias("inscEstadual")
	@JsonProperty("inscEstadual")
	private String inscEstadual;

	/**
	 * Held as text, so the value goes out unchanged, with no numeric conversion.
	 */
	@XStreamAlias("cnpj")
	@JsonProperty("cnpj")
	private String cnpj;

	/**
	 * A bare Long, so serializing the company never embeds the person record.
	 */
	@XStreamAlias("idPessoa")
	@JsonProperty("idPessoa")
	private Long idPessoa;

	/**
	 * A Short flag, sent as a number; its values carry no meaning in this class.
	 */
	@XStreamAlias("ativo")
	@JsonProperty("ativo")
	private Short ativo;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public String getInscEstadual() {
		return inscEstadual;
	}

	public void setInscEstadual(String inscEstadual) {
		this.inscEstadual = inscEstadual;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public Long getIdPessoa() {
		return idPessoa;
	}

	public void setIdPessoa(Long idPessoa) {
		this.idPessoa = idPessoa;
	}

	public Short getAtivo() {
		return ativo;
	}

	/**
	 * Stores the value as given; nothing restricts it to particular numbers.
	 */
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

}
