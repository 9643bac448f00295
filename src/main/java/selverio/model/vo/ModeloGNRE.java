/*
 * Maps a company-owned GNRE model row in the modelo_gnre table. The mapping annotations sit on the
 * getters, so JPA uses property access: Hibernate reads and writes state through the getter and
 * setter pairs, and renaming either side changes the mapping. The identifier comes from the
 * GEN_modelo_gnre sequence on persist, and dataAtualizacao serves as the optimistic-lock version.
 * Equality and hashing rest on the identifier alone, and toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "modelo_gnre")
@DinamycReportClass(name = "Modelo GNRE")
public class ModeloGNRE implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigoReceita;
	/**
	 * periodo, tipoGNRE and nrVias start at 0 rather than null, so a new instance saved without
	 * setting them writes 0 to those columns.
	 */
	private Integer periodo = 0;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private String observacao;
	private String convenio;
	private Short tipoGNRE = 0;
	private Short nrVias = 0;
	

	public ModeloGNRE() {
		super();
	}

	/**
	 * The identifier stays null on new instances until Hibernate assigns it from the sequence on
	 * persist, and only then do equals and hashCode tell saved rows apart.
	 */
	@Id
	@Column(name = "ID_modelo_gnre", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_modelo_gnre")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Modelo GNRE")	
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 50)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * This column takes at most 7 characters, against 50 for the description and 200 each for
	 * observacao and convenio.
	 */
	@Column(name = "codigo_receita", length = 7)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoReceita", name = "Código Receita") })
	@DinamycReportMethods(name = "Codigo Receita")
	public String getCodigoReceita() {
		return codigoReceita;
	}

	public void setCodigoReceita(String codigoReceita) {
		this.codigoReceita = codigoReceita;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodo", name = "Período") })
	@DinamycReportMethods(name = "Periodo")
	@Column(name = "PERIODO")
	public Integer getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Integer periodo) {
		this.periodo = periodo;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day set on dataCadastro is
	 * lost after a round trip through the database.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")	
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")		
	@ForeignKey(name = "FK_modelo_gnre_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * As the version property, this timestamp is set by Hibernate on each update and checked on
	 * the next one, so an update whose timestamp no longer matches the row fails with an
	 * optimistic-lock error.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")	
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	
	@Override
	public boolean equals(Object other) {
		// The instanceof test also rejects null, so equals(null) returns false without a separate
		// null check.
		if (!(other instanceof ModeloGNRE))
			return false;
		ModeloGNRE castOther = (ModeloGNRE) other;
		// EqualsBuilder treats two null identifiers as equal, so two unsaved instances compare
		// equal whatever their other fields hold.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is built from the identifier alone to match equals, so an unsaved instance gets
		// a fixed hash that changes once Hibernate assigns the identifier.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Returns the raw description, which is null until one is set.
		return this.descricao;
	}
	

	@DinamycReportMethods(name = "Observacoes")
	@Column(name = "OBSERVACAO", length = 200)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@DinamycReportMethods(name = "Convenio")
	@Column(name = "CONVENIO", length = 200)
	public String getConvenio() {
		return convenio;
	}
	public void setConvenio(String convenio) {
		this.convenio = convenio;
	}

	@Column(name = "tipo_gnre")
	@DinamycReportMethods(name = "Tipo GNRE")
	public Short getTipoGNRE() {
		return tipoGNRE;
	}
	public void setTipoGNRE(Short tipoGNRE) {
		this.tipoGNRE = tipoGNRE;
	}

	@Column(name = "nr_vias")
	@DinamycReportMethods(name = "Nr. Vias")
	public Short getNrVias() {
		return nrVias;
	}

	public void setNrVias(Short nrVias) {
		this.nrVias = nrVias;
	}
}
