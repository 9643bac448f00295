/*
 * A JPA entity for table BOMBA_COMBUSTIVEL: a pump with description, serial, model, measurement
 * type, an active flag and a deactivation day, linked lazily to a Fabricante and an Empresa. The
 * unique constraint covers DESCRICAO alone, so a description cannot repeat anywhere in the table,
 * whatever the Empresa. dataAtualizacao is the optimistic-lock version. Equality goes by
 * identificador once both sides have one, and falls back to object identity otherwise. The hash
 * code is always built from identificador.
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
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "BOMBA_COMBUSTIVEL", uniqueConstraints = @UniqueConstraint(columnNames = { "DESCRICAO" }, name = "UNQ1_BOMBA_COMBUSTIVEL"))
@QueryClassFinder(name = "Bomba Combustível")
@DinamycReportClass(name = "Bomba Combustivel")
public class BombaCombustivel implements Serializable {

	// These fields are unannotated because the mapping is read from the getters, so the provider
	// goes through the accessors.
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private String serie;
	private String modelo;
	private Fabricante fabricante;
	// New instances start with tipoMedicao and ativo at 0, not null. Unless a setter changes them,
	// those columns are stored as 0.
	private Short tipoMedicao = 0;
	private Empresa empresa;
	private Short ativo = 0;
	private Date dataDesativacao;

	@Id
	@Column(name = "ID_BOMBA_COMBUSTIVEL", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BOMBA_COMBUSTIVEL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long idCargoColaborador) {
		this.identificador = idCargoColaborador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the @Version property, this timestamp is set by the provider on every update and checked
	// in the update's WHERE clause. Saving a stale copy fails with an optimistic-lock exception,
	// so callers should not set it by hand.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Saving a second pump with an existing description is rejected by UNQ1_BOMBA_COMBUSTIVEL when
	// the insert or update is flushed.
	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String nomeCargo) {
		this.descricao = nomeCargo;
	}

	@Override
	public String toString() {
		// When descricao is null, this falls back to Object.toString, which gives the class name
		// plus a hash.
		return this.getDescricao() != null ? this.getDescricao().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// The instanceof test also returns false for null. A Hibernate proxy passes it, because a
		// proxy is a subclass.
		if (!(other instanceof BombaCombustivel))
			return false;
		// If either id is null, the test is reference identity. Two unsaved pumps with the same
		// description are therefore unequal.
		if ((this.getIdentificador() == null) || (((BombaCombustivel) other).getIdentificador() == null))
			return super.equals(other);
		BombaCombustivel castOther = (BombaCombustivel) other;
		// With both ids set, for example 7 and 7, two separately loaded instances compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// This hashes identificador even when it is null, so every unsaved pump gets the same
		// hash. That hash changes once an id is assigned. An instance placed in a HashSet before
		// persisting may not be found there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "SERIE", length = 30)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "serie", name = "Serie") })
	@DinamycReportMethods(name = "Serie")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@Column(name = "MODELO", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "modelo", name = "Modelo") })
	@DinamycReportMethods(name = "Modelo")
	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	// Lazy fetch: the Fabricante is loaded on first access, which needs an open session.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Fabricante.class)
	@JoinColumn(name = "ID_FABRICANTE")
	@ForeignKey(name = "FK_BOMBA_COMBUSTIVEL_FABRICANTE")
	@DinamycReportMethods(name = "Fabricante")
	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	@Column(name = "TIPO_MEDICAO")
	@DinamycReportMethods(name = "Tipo Medicao")
	public Short getTipoMedicao() {
		return tipoMedicao;
	}

	public void setTipoMedicao(Short tipoMedicao) {
		this.tipoMedicao = tipoMedicao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_BOMBA_COMBUSTIVEL_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	// Nothing here ties this day to ativo. Changing one does not update the other.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_DESATIVACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataDesativacao", name = "Data Desativacao") })
	@DinamycReportMethods(name = "Data Desativacao")
	public Date getDataDesativacao() {
		return dataDesativacao;
	}

	public void setDataDesativacao(Date dataDesativacao) {
		this.dataDesativacao = dataDesativacao;
	}

}
