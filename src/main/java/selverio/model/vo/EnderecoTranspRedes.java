/*
 * Maps an address to endereco_transp_redes with the same shape as Endereco but without search
 * annotations or NOT NULL constraints on its text columns. Mapping sits on the getters, so
 * Hibernate uses property access; the identifier drives equals, hashCode and the unmapped
 * getChavePrimaria, and a timestamp version column protects updates. The Cidade link,
 * default-eager, supplies the city and state part of toString.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "endereco_transp_redes")
@DinamycReportClass(name = "Endereço Transp. Redes")
public class EnderecoTranspRedes implements Serializable {

	/**
	 * A fixed value keeps the serialized form compatible across rebuilds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -3093172666749142575L;
	private Long identificador;
	/**
	 * Text fields start as empty strings, so unset parts show as blanks in toString and persist as
	 * empty values.
	 */
	private String logradouro = "";
	private String cep = "";
	private String bairro = "";
	private String numero = "";
	private String complemento = "";
	private java.sql.Timestamp dataAtualizacao;
	private Cidade cidade;

	@Id
	@Column(name = "ID_ENDERECO_transp_redes")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_endereco_transp_redes")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "LOGRADOURO", length = 60)
	@DinamycReportMethods(name = "Logradouro")
	public String getLogradouro() {
		return logradouro;
	}

	@Column(name = "CEP", length = 9)
	@DinamycReportMethods(name = "CEP")
	public String getCep() {
		return cep;
	}

	@Column(name = "BAIRRO", length = 60)
	@DinamycReportMethods(name = "Bairro")
	public String getBairro() {
		return bairro;
	}

	@Column(name = "NUMERO", length = 10)
	@DinamycReportMethods(name = "Número")
	public String getNumero() {
		return numero;
	}

	@Column(name = "COMPLEMENTO", length = 60)
	@DinamycReportMethods(name = "Complemento")
	public String getComplemento() {
		return complemento;
	}
	
	/**
	 * Used as an optimistic-lock version: Hibernate updates it on each write and rejects an update
	 * made from a stale copy.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setLogradouro(final String logradouro) {
		this.logradouro = logradouro;
	}

	public void setBairro(final String bairro) {
		this.bairro = bairro;
	}

	public void setNumero(final String numero) {
		this.numero = numero;
	}

	public void setIdentificador(final Long idEnd) {
		this.identificador = idEnd;
	}

	public void setCep(final String cep) {
		this.cep = cep;
	}

	public void setComplemento(final String complemento) {
		this.complemento = complemento;
	}
	
	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {	
		// Unlike Endereco.toString, the district and "city/UF" suffix is always appended, so a
		// city with a UF must be set first; e.g. "Rua B", "5", "casa", "Centro" yield "Rua B,
		// numero 5, casa, bairro Centro, " followed by the city text, "/" and the UF code.
		final StringBuffer description = new StringBuffer();												
		description.append(logradouro);
		description.append(", numero " + numero);
		description.append(", " + complemento);
		description.append(", bairro " + bairro + ", " + this.getCidade() + "/"	+ this.getCidade().getUf().getSigla());
		return description.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof EnderecoTranspRedes)) {
			return false;
		}
		final EnderecoTranspRedes castOther = (EnderecoTranspRedes) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_cidade")
	@DinamycReportMethods(name = "Cidade")
	@ForeignKey(name="FK_END_TRANSP_REDES_CIDADE")
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

}
