/*
 * JPA entity mapping one row of the CIDADE table, with its name, postal code, codes and a required
 * link to its UnidadeFederativa. Because @Id sits on a getter, the provider reads and writes every
 * mapped value through the getters and setters, not the fields. Equality and hashing depend only
 * on the identifier, and the data_atualizacao column serves as the optimistic-lock version. The
 * QueryFieldFinder and DinamycReport annotations mark which getters are offered for searching and
 * for reports.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.CascadeType;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CIDADE")
@QueryClassFinder(name = "Cidade")
@DinamycReportClass(name = "Cidade")
public class Cidade implements Serializable {

	/**
	 * Null until the provider assigns a value from the GEN_cidade sequence on persist.
	 */
	private Long identificador;
	private String descricao;
	private String cep;
	private UnidadeFederativa uf;
	private String codIbge;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String codSiaf;
	private String codIbgeCompleto;

	public Cidade() {
	}

	@Id
	@Column(name = "ID_CIDADE", unique = false, nullable = false, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Identificador")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cidade")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Optional, but two cities cannot share a value; at most 5 characters.
	 */
	@Column(name = "cod_ibge", nullable = true, unique = true, length = 5)
	@DinamycReportMethods(name = "Cod. IBGE")
	public String getCodIbge() {
		return codIbge;
	}

	/**
	 * The provider sets and increments this on each update, and saving a stale copy fails with an
	 * optimistic-lock error, so application code should not set it.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * Only the date part is stored, so any time of day is dropped.
	 */
	@Column(name = "DATA_CADASTRO", unique = false, nullable = true, insertable = true, updatable = true)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * Required and at most 60 characters; searches on it use the label Descricao.
	 */
	@Column(name = "Descricao", unique = false, nullable = false, insertable = true, updatable = true, length = 60)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = {

	@QueryFieldFinder(field = "descricao", name = "Descricao")

	})
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Optional, unique across cities, at most 8 characters.
	 */
	@Column(name = "cep", unique = true, nullable = true, insertable = true, updatable = true, length = 8)
	@DinamycReportMethods(name = "Cep")
	public String getCep() {
		return cep;
	}

	/**
	 * Persisting, merging, refreshing or detaching a city applies the same operation to its
	 * UnidadeFederativa, which other cities may share; removing a city leaves the state in place.
	 * The state is loaded eagerly with every city.
	 */
	@ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.EAGER, cascade = { CascadeType.PERSIST,
			CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH })
	@ForeignKey(name = "FK_cidade_uf")
	@JoinColumn(name = "ID_UF", nullable = false)
	@DinamycReportMethods(name = "UF")
	@QueryFieldsFinder(fields = {

	@QueryFieldFinder(field = "uf.sigla", name = "UF")

	})
	public UnidadeFederativa getUf() {
		return uf;
	}

	@Transient
	public Long getChavePrimaria() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCodIbge(String codIbge) {
		this.codIbge = codIbge;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}

	@Override
	public boolean equals(Object other) {

		// A null argument fails this check and returns false.
		if (!(other instanceof Cidade))
			return false;
		Cidade castOther = (Cidade) other;
		// Two cities that both have a null identifier, such as two unsaved ones, compare equal
		// here.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A city put in a HashSet before persisting is hashed under a null identifier and lands in
		// a different bucket once the identifier is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();

	}

	@Override
	public String toString() {
		// Returns null when no description is set.
		return this.descricao;
	}

	/**
	 * Optional, at most 4 characters.
	 */
	@Column(name = "cod_siaf", length = 4)
	@DinamycReportMethods(name = "Codigo SIAF")
	public String getCodSiaf() {
		return codSiaf;
	}

	public void setCodSiaf(String codSiaf) {
		this.codSiaf = codSiaf;
	}

	/**
	 * Optional, at most 7 characters, unlike the 5-character cod_ibge.
	 */
	@Column(name = "COD_IBGE_COMPLETO", length = 7)
	@DinamycReportMethods(name = "Codigo IBGE Completo")
	public String getCodIbgeCompleto() {
		return codIbgeCompleto;
	}

	public void setCodIbgeCompleto(String codIbgeCompleto) {
		this.codIbgeCompleto = codIbgeCompleto;
	}

}
