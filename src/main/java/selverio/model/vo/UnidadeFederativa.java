/*
 * Maps the "uf" table as a JPA entity holding a unique two-character sigla, a unique IBGE code, a
 * description, an eagerly loaded Pais and a percentage with a 0.0 default. A @Version timestamp
 * gives optimistic locking on updates. Equality and hashing use only the identificador, and
 * toString shows extra detail only for the sigla "EX".
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "uf")
@QueryClassFinder(name="Unidade Federativa")
@DinamycReportClass(name = "Unidade Federativa")
public class UnidadeFederativa implements Serializable {

	private Long identificador;
	private String sigla;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private String descricao;
	private String codIbge;
	private Pais pais;
	/**
	 * The column is NOT NULL, so a new instance persists 0.0 unless the percentage is set.
	 */
	private Double percFundoPobreza = 0.0;

	public UnidadeFederativa() {
	}

	@Id
	@Column(name = "id_uf", nullable = false)
	@DinamycReportMethods(name ="Identificador")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_UF")
	public Long getIdentificador() {
		return this.identificador;
	}

	/**
	 * unique=true gives at most one row per sigla, and length 2 sizes the column to two
	 * characters.
	 */
	@Column(name = "sigla", nullable = false, unique = true, length = 2)
	@QueryFieldsFinder( fields={@QueryFieldFinder(field="sigla", name="Sigla")})
	@DinamycReportMethods(name ="Sigla")
	public String getSigla() {
		return this.sigla;
	}

	@Column(name = "cod_ibge", nullable = false, unique = true, length = 11)
	@QueryFieldsFinder( fields={@QueryFieldFinder(field="codIbge", name="Cod. IBGE")})
	@DinamycReportMethods(name ="Codigo IBGE")
	public String getCodIbge() {
		return this.codIbge;
	}

	@Column(name = "descricao", nullable = false, length = 80)
	@QueryFieldsFinder( fields={@QueryFieldFinder(field="descricao", name="Descrição")})
	@DinamycReportMethods(name ="Descricao")
	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * Loaded eagerly with the UF; toString reads pais when the sigla is "EX".
	 */
	@ManyToOne(targetEntity = Pais.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PAIS")
	@DinamycReportMethods(name ="Pais")
	@ForeignKey(name="FK_UF_PAIS")
	public Pais getPais() {
		return pais;
	}

	public void setIdentificador(Long idUnidadeFederativa) {
		this.identificador = idUnidadeFederativa;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public void setCodIbge(String codIbge) {
		this.codIbge = codIbge;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setPais(Pais pais) {
		this.pais = pais;
	}

	public String toString() {
		// Compares ignoring case, so "ex" also takes this branch. A null sigla throws
		// NullPointerException here, and in this branch so does a null pais. For example, sigla
		// "EX", descricao "Exterior" and pais descricao "Argentina" give "EX -
		// Exterior/Argentina", while sigla "SP" gives just "SP".
		if (this.getSigla().equalsIgnoreCase("EX")) {
			return this.getSigla() + " - " + this.getDescricao() + "/" + this.getPais().getDescricao();
		} else {
			return this.getSigla();
		}
	}

	public boolean equals(Object other) {
		if (!(other instanceof UnidadeFederativa)) {
			return false;
		}
		UnidadeFederativa castOther = (UnidadeFederativa) other;
		if (castOther == null) {
			return false;
		}
		// EqualsBuilder treats two null values as equal, so two unsaved UFs whose ids are both
		// null compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// A null id hashes to 629 (17*37, HashCodeBuilder's defaults), the same value for every
		// unsaved UF, which agrees with equals treating null ids as equal.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Version
	@Column(name="data_atualizacao")	
	@DinamycReportMethods(name ="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name ="Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Column(name="perc_fundo_pobreza", scale=15, precision=6, nullable=false)
	@DinamycReportMethods(name ="Percentual Fundo Pobreza")
	public Double getPercFundoPobreza() {
		return percFundoPobreza;
	}
	
	public void setPercFundoPobreza(Double percFundoPobreza) {
		this.percFundoPobreza = percFundoPobreza;
	}
	

}
