/*
 * Maps one row of table consulta_nfe_dest: a query batch holding NSU strings, two dates, a status,
 * two indicators and a company link, plus four child lists (authorized, cancelled, event and
 * transport entries), each tied back through a consultaNFeDest property on the child. The mapping
 * annotations sit on the getters, so Hibernate reads and writes every column through these
 * accessors, and any logic added to them also runs while loading and flushing. Equality and
 * hashing rest on the generated identifier once it exists.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "consulta_nfe_dest")
@QueryClassFinder(name = "Grupo de Consulta NFe Destinadas")
@DinamycReportClass(name = "Grupo de Consulta NFe Destinadas")
public class ConsultaNFeDest implements Serializable{

	private Long identificador;
	private String numeroNSU;
	private Date dataConsulta;
	private String motivo;
	private String ultNSUConsulta;
	private Short status;
	/**
	 * Child lists start empty rather than null, so entries can be added to a new batch without a
	 * null check; Hibernate swaps in its own collection types when it loads a row.
	 */
	private List<ConsultaNFeDestNFeAut> nfeAutorizadas = new ArrayList<ConsultaNFeDestNFeAut>();
	private List<ConsultaNFeDestNFeCanc> nfeCanceladas = new ArrayList<ConsultaNFeDestNFeCanc>();
	private Date dataCadastro;
	private Empresa empresa;
	private Short indicadorNFe;
	private Short indicadorEmissor;
	private List<ConsultaNFeDestNFeEventos> nfeEventos = new ArrayList<ConsultaNFeDestNFeEventos>();
	private List<ConsultaNFeDestTransportes> nfeTransportes = new ArrayList<ConsultaNFeDestTransportes>();

	/**
	 * New batches start with status and both indicators at 0 instead of null; Hibernate also calls
	 * this constructor when loading and then overwrites the three values with the row's contents,
	 * null included.
	 */
	public ConsultaNFeDest() {
		super();
		this.status=0;
		this.indicadorNFe=0;
		this.indicadorEmissor=0;
	}

	/**
	 * Stays null until the entity is saved, when the generator named sequence draws it from
	 * GEN_consulta_nfe_dest.
	 */
	@Id
	@Column(name="ID_consulta_nfe_dest")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_consulta_nfe_dest")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="numero_nsu", length=15)
	@DinamycReportMethods(name="Numero NSU")
	public String getNumeroNSU() {
		return numeroNSU;
	}

	public void setNumeroNSU(String numeroNSU) {
		this.numeroNSU = numeroNSU;
	}

	

	/**
	 * TIMESTAMP keeps the time of day, unlike dataCadastro, which is mapped as DATE.
	 */
	@Column(name="data_consulta")
	@DinamycReportMethods(name="Data Consulta")
	@Temporal(TemporalType.TIMESTAMP)
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="dataConsulta", name="dataConsulta")})
	public Date getDataConsulta() {
		return dataConsulta;
	}

	public void setDataConsulta(Date dataConsulta) {
		this.dataConsulta = dataConsulta;
	}
	
	@Column(name="motivo", length=255)
	@DinamycReportMethods(name="Motivo")
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	
	@Column(name="status")
	@DinamycReportMethods(name="Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	/**
	 * The child's consultaNFeDest property owns the foreign key, so an entry added here without
	 * setConsultaNFeDest being called on it is saved with no batch id. Cascade ALL saves and
	 * deletes entries with the batch, and DELETE_ORPHAN deletes an entry removed from the list.
	 */
	@OneToMany(mappedBy = "consultaNFeDest")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL,
		     org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Consulta de Notas destinadas Autorizadas")
	public List<ConsultaNFeDestNFeAut> getNfeAutorizadas() {
		return nfeAutorizadas;
	}

	/**
	 * On a loaded batch, edit the returned list in place: Hibernate tracks orphans through the
	 * collection it loaded and fails the flush if a delete-orphan collection is replaced by a new
	 * instance.
	 */
	public void setNfeAutorizadas(List<ConsultaNFeDestNFeAut> nfeAutorizadas) {
		this.nfeAutorizadas = nfeAutorizadas;
	}

	@OneToMany(mappedBy = "consultaNFeDest")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL,
		     org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Consulta de Notas destinadas Canceladas")
	public List<ConsultaNFeDestNFeCanc> getNfeCanceladas() {
		return nfeCanceladas;
	}

	public void setNfeCanceladas(List<ConsultaNFeDestNFeCanc> nfeCanceladas) {
		this.nfeCanceladas = nfeCanceladas;
	}

	
	/**
	 * TemporalType.DATE drops the time, so a value set at 14:30 reads back as midnight of the same
	 * day.
	 */
	@Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	
	/**
	 * This side writes id_empresa, and no cascade is declared, so the Empresa must already be
	 * persisted before the batch is flushed.
	 */
	@ManyToOne
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_cons_nfe_dest_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	
	@Column(name="indicador_nfe")
	@DinamycReportMethods(name="Indicador NFe")
	public Short getIndicadorNFe() {
		return indicadorNFe;
	}

	public void setIndicadorNFe(Short indicadorNFe) {
		this.indicadorNFe = indicadorNFe;
	}

	
	@Column(name="indicador_emissor")
	@DinamycReportMethods(name="Indicador Emissor")
	public Short getIndicadorEmissor() {
		return indicadorEmissor;
	}

	public void setIndicadorEmissor(Short indicadorEmissor) {
		this.indicadorEmissor = indicadorEmissor;
	}

	
	/**
	 * Stored as text like numeroNSU, so string order is not numeric order unless the lengths
	 * match: "9" sorts after "10".
	 */
	@Column(name="ult_nsu_consulta", length=15)
	@DinamycReportMethods(name="ult_nsu_consulta")
	public String getUltNSUConsulta() {
		return ultNSUConsulta;
	}

	public void setUltNSUConsulta(String ultNSUConsulta) {
		this.ultNSUConsulta = ultNSUConsulta;
	}

	/**
	 * Two instances with identifiers are equal when the identifiers match; if either identifier is
	 * null the check falls back to Object.equals, so an unsaved batch equals only itself, and a
	 * null argument fails the instanceof test.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConsultaNFeDest))
			return false;
		ConsultaNFeDest vo = (ConsultaNFeDest) obj;
		if ((this.getIdentificador() != null) && (vo.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		} else {
			return super.equals(obj);
		}
	}

	/**
	 * Every null identifier hashes alike, and the hash changes once the id is assigned, so put new
	 * batches in hash-based sets or maps only after saving.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Same ownership and cascade rules as nfeAutorizadas, through
	 * ConsultaNFeDestNFeEventos.consultaNFeDest; the transport list below follows them too.
	 */
	@OneToMany(mappedBy ="consultaNFeDest")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL,
		     org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Consulta de Notas destinadas Autorizadas")
	public List<ConsultaNFeDestNFeEventos> getNfeEventos() {
		return nfeEventos;
	}

	public void setNfeEventos(List<ConsultaNFeDestNFeEventos> nfeEventos) {
		this.nfeEventos = nfeEventos;
	}

	@OneToMany(mappedBy ="consultaNFeDest")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL,
		     org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Consulta de Notas de Transportadores")
	public List<ConsultaNFeDestTransportes> getNfeTransportes() {
		return nfeTransportes;
	}

	public void setNfeTransportes(List<ConsultaNFeDestTransportes> nfeTransportes) {
		this.nfeTransportes = nfeTransportes;
	}
}
