/*
 * Maps one row of table COMPENDIO, which links a Defensivo to an EspecieCulturas for one Empresa
 * and holds text fields for diagnosis, dosage, application, timing and notes. Every mapping
 * annotation sits on a getter, so the persistence provider reads and writes state through the
 * getter and setter pairs. The QueryFieldsFinder and DinamycReportMethods annotations attach
 * display labels and property paths to the same getters. equals and hashCode both depend only on
 * identificador, which stays null until the row is persisted. dataAtualizacao is the version
 * column used for optimistic locking.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint allows at most one row for each pair of defensivo and especieCultura, so
 * saving a second Compendio for the same pair fails in the database, not in this class.
 */
@Entity
@Table(name="COMPENDIO", uniqueConstraints = @UniqueConstraint(name="UNQ1_COMPENDIO", columnNames = {"ID_DEFENSIVO", "ID_ESPECIE_CULTURA"}))
@QueryClassFinder(name = "Compendio")
@DinamycReportClass(name = "Compendio")
public class Compendio implements Serializable {
	
	// These fields carry no mapping annotations of their own, so a new persistent property needs
	// its annotations on its getter, like the others.
	private Long identificador;
	private Defensivo defensivo;
	private EspecieCulturas especieCultura;
	private String diagnostico;
	private String dosagem;
	private String aplicacao;
	private String tipoArea;
	private String epocaAplicacao;
	private String modoAplicacao;
	private String diasIntervaloSeguranca;
	private String observacao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String numeroAplicacao;
	
	


	// Filled from sequence GEN_COMPENDIO when the entity is persisted, and null before that;
	// equals and hashCode both read this value.
	@Id
	@Column(name = "ID_COMPENDIO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COMPENDIO")	
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	// A required, lazily loaded link. The query entries follow defensivo.produto, so searching by
	// product name or id joins through Defensivo to its produto.
	@ManyToOne(targetEntity = Defensivo.class, fetch = FetchType.LAZY)
	@JoinColumn(name="ID_DEFENSIVO", nullable = false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "defensivo.produto.nome", name="Nome Produto"),
			@QueryFieldFinder(field = "defensivo.produto.identificador", name="Identificador Produto")})
	@DinamycReportMethods(name = "Defensivo")
	@ForeignKey(name = "FK_comp_defensivo")
	public Defensivo getDefensivo() {
		return defensivo;
	}
	
	// The second half of the unique key, also required and lazy. Its query entries reach
	// especieCultura.nome and especieCultura.cultura.nome, one and two joins away.
	@ManyToOne(targetEntity = EspecieCulturas.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESPECIE_CULTURA", nullable = false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "especieCultura.nome", name = "Esp\u00ef\u00bf\u00bdcie Cultura"),
			@QueryFieldFinder(field = "especieCultura.cultura.nome", name = "Identificador Produto")})
	@DinamycReportMethods(name = "Especie Cultura")
	@ForeignKey(name = "FK_comp_esp_cultura")
	public EspecieCulturas getEspecieCultura() {
		return especieCultura;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "diagnostico", name = "Diagnostico")})
	@Column(name = "DIAGNOSTICO", nullable = false, length = 40)
	@DinamycReportMethods(name = "Diagnóstico")
	public String getDiagnostico() {
		return diagnostico;
	}

	// Stored as text limited to 4 characters, so a dosage longer than that does not fit the
	// column. The same limit applies to aplicacao below.
	@Column(name = "DOSAGEM", nullable = false, length = 4)
	@DinamycReportMethods(name = "Dosagem")
	public String getDosagem() {
		return dosagem;
	}

	@Column(name = "APLICACAO", nullable = false, length = 4)
	@DinamycReportMethods(name = "Aplicação")
	public String getAplicacao() {
		return aplicacao;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "epocaAplicacao", name = "Epoca Aplicacao")})
	@Column(name = "EPOCA_APLICACAO", nullable = false, length = 40)
	@DinamycReportMethods(name = "Época Aplicação")
	public String getEpocaAplicacao() {
	return epocaAplicacao;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "modoAplicacao", name = "Modo Aplicacao")})
	@Column(name = "MODO_APLICACAO", nullable = false, length = 40)
	@DinamycReportMethods(name = "Modo Aplicação")
	public String getModoAplicacao() {
		return modoAplicacao;
	}

	// The column name DIAS_INTERVALO_SEGURO differs from the property name. The value is kept as
	// text of up to 40 characters, so no numeric check happens here.
	@Column(name = "DIAS_INTERVALO_SEGURO", nullable = false, length = 40)
	@DinamycReportMethods(name = "Dias Intervalo Seg.")
	public String getDiasIntervaloSeguranca() {
		return diasIntervaloSeguranca;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "observacao", name = "Observacao")})
	@Column(name = "OBSERVACAO", nullable = false, length = 100)
	@DinamycReportMethods(name = "Obs.")
	public String getObservacao() {
		return observacao;
	}

	// TemporalType.DATE stores only the calendar date, so any time of day set on dataCadastro is
	// dropped on save.
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// As the @Version property, the provider sets this timestamp on each update and checks it.
	// Saving a copy that carries an older value fails instead of overwriting newer data.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	// Required and lazy like the other links, but it has no QueryFieldsFinder entry, so the
	// company is offered to reports only.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_comp_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	@Column(name = "NUMERO_APLICACAO", nullable = false, length = 40)
	@DinamycReportMethods(name = "Num. Aplicação")
	public String getNumeroAplicacao() {
	return numeroAplicacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDefensivo(Defensivo defensivo) {
		this.defensivo = defensivo;
	}

	public void setEspecieCultura(EspecieCulturas especieCultura) {
		this.especieCultura = especieCultura;
	}

	public void setDiagnostico(String diagnostico) {
		this.diagnostico = diagnostico;
	}

	public void setDosagem(String dosagem) {
		this.dosagem = dosagem;
	}

	public void setAplicacao(String aplicacao) {
		this.aplicacao = aplicacao;
	}

	public void setEpocaAplicacao(String epocaAplicacao) {
		this.epocaAplicacao = epocaAplicacao;
	}

	public void setModoAplicacao(String modoAplicacao) {
		this.modoAplicacao = modoAplicacao;
	}

	public void setDiasIntervaloSeguranca(String diasIntervaloSeguranca) {
		this.diasIntervaloSeguranca = diasIntervaloSeguranca;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	public void setNumeroAplicacao(String numeroAplicacao){
		this.numeroAplicacao = numeroAplicacao;
	}

	@Override
	public String toString() {		
		// Returns diagnostico unchanged, so the text is null for an instance whose diagnostico was
		// never set.
		return getDiagnostico();
	}

	// A Compendio whose other side has no identificador is equal only to the same instance, so
	// unsaved instances are only told apart by reference in code that calls equals.
	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof Compendio)) return false;
		Compendio castOther = (Compendio) other;
		// Only the other side's id is checked here. A null id on this side reaches EqualsBuilder,
		// which compares null with the other's value and gives false. If both ids are 7L, the
		// result is true.
		if(castOther.getIdentificador() == null){
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador())
				.isEquals();
	}
	
	@Override
	public int hashCode() {
		// Only identificador feeds the hash, so the value changes when persisting assigns the id.
		// An instance added to a hash set before saving will then sit under its old hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// The only column without nullable=false, so tipoArea may be left null; it holds up to 20
	// characters.
	@Column(name = "tipo_area", length=20)
	@DinamycReportMethods(name = "Tipo Área")
	public String getTipoArea() {
		return tipoArea;
	}
	
	public void setTipoArea(String tipoArea) {
		this.tipoArea = tipoArea;
	}
}
