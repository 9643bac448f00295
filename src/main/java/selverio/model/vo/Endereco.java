/*
 * Maps a postal address to the endereco table through Hibernate/JPA, with the mapping annotations
 * on the getters so the provider reads and writes state through the getter/setter pairs. Identity
 * rests solely on the generated identifier: equals and hashCode compare only that, and
 * getChavePrimaria returns the same value without being mapped. The linked Cidade, loaded eagerly,
 * supplies the district and city/UF suffix of toString, and a timestamp version column guards
 * concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
@Table(name = "endereco")
@DinamycReportClass(name = "Endereço")
@QueryClassFinder(name = "Endereco")
public class Endereco implements Serializable {

	/**
	 * Null until the entity is saved, then filled from the GEN_endereco sequence through the
	 * generator named "sequence" below.
	 */
	private Long identificador;
	/**
	 * The text fields start as empty strings, so a fresh instance shows blanks in toString and
	 * writes empty values, not nulls, into the non-nullable CEP, BAIRRO and NUMERO columns unless
	 * a setter passes null.
	 */
	private String logradouro = "";
	private String cep = "";
	private String bairro = "";
	private String numero = "";
	private String complemento = "";
	private Cidade cidade;
	private java.sql.Timestamp dataAtualizacao;
	private String referencia;
	private String observacao;

	@Id
	@Column(name = "ID_ENDERECO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_endereco")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "identificador", name = "Identificador Colaborador")
		})
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "LOGRADOURO", length = 60)
	@DinamycReportMethods(name = "Logradouro")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "logradouro", name = "Logradouro")
		})
	public String getLogradouro() {
		return logradouro;
	}

	@Column(name = "CEP", nullable = false, length = 9)
	public String getCep() {
		return cep;
	}

	@Column(name = "BAIRRO", nullable = false, length = 60)
	@DinamycReportMethods(name = "Bairro")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "bairro", name = "Bairro")
		})
	public String getBairro() {
		return bairro;
	}

	@Column(name = "NUMERO", nullable = false, length = 10)
	@DinamycReportMethods(name = "Número")
	public String getNumero() {
		return numero;
	}

	@Column(name = "COMPLEMENTO", nullable = true, length = 60)
	@DinamycReportMethods(name = "Complemento")
	public String getComplemento() {
		return complemento;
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
	
	@Override
	public String toString() {	
		// Street, number and complement always come first, e.g. "Rua A", "10", "" gives "Rua A,
		// numero 10, "; the district and "city/UF" part is added only when both the city and its
		// UF are present, and a null complement prints as "null".
		final StringBuffer description = new StringBuffer();								
		description.append(logradouro);
		description.append(", numero " + numero);		
		description.append(", " + complemento);
		if (this.getCidade() != null && this.getCidade().getUf() != null)
			description.append(", bairro " + bairro + ", " + this.getCidade() + "/"+ this.getCidade().getUf().getSigla());				 
		return description.toString();
	}

	@Override
	public boolean equals(final Object other) {
		// Null or any other type is unequal; otherwise only identifiers decide, so two unsaved
		// instances whose identifiers are both null count as equal.
		if (!(other instanceof Endereco)) {
			return false;
		}
		final Endereco castOther = (Endereco) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37, so a null identifier gives 629 and
		// identifier 5 gives 629 + 5 = 634; the value changes when the id is generated, so a
		// hashed collection holding the instance before saving won't find it afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	/**
	 * The query path cidade.descricao reaches into the joined Cidade; EAGER fetch loads the city
	 * together with the address.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_cidade")
	@DinamycReportMethods(name = "Cidade")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "cidade.descricao", name = "Cidade", length = 60)
	})
	@ForeignKey(name="FK_ENDERECO_CIDADE")
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
	
	/**
	 * Hibernate sets and advances this timestamp on each update and checks it there, so saving a
	 * stale copy fails with an optimistic-lock error instead of overwriting.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
		

	@Column(name = "REFERENCIA", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "referencia", name = "Referencia") })
	@DinamycReportMethods(name = "Referencia")
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	@Column(name = "OBSERVACAO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
