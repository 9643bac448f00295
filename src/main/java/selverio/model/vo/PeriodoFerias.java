/*
 * Maps one row of PERIODO_FERIAS as a JPA entity: a period date, the owning Empresa, registration
 * and update dates, a Short column, and the FeriasColaborador rows that point back to this period.
 * Mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through these getter and setter pairs rather than the fields. The child list is cascaded in
 * full, so saving or deleting a period carries its FeriasColaborador rows with it.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * equals and hashCode are inherited from Object, so two copies of the same row loaded in different
 * sessions are distinct objects, and identity for the database comes only from the generated
 * identificador.
 */
@Entity
@Table(name = "PERIODO_FERIAS")
@QueryClassFinder(name = "Periodo Ferias")
@DinamycReportClass(name = "Periodo Ferias")
public class PeriodoFerias implements Serializable {

	/**
	 * Null until the provider assigns it from the generator mapped on its getter when the entity
	 * is persisted.
	 */
	private Long identificador;
	private Date periodo;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Starts as an empty list so a new period can collect children before saving; when the entity
	 * is loaded, the provider may swap in its own collection through the setter.
	 */
	private List<FeriasColaborador> feriasColaborador = new ArrayList<FeriasColaborador>();
	/**
	 * Defaults to 0 so a new period writes a value into ferias_coletivas unless the setter is
	 * handed null.
	 */
	private Short feriasColetivas = 0;

	@Id
	@Column(name = "ID_PERIODO_FERIAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PERIODO_FERIAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Periodo Ferias")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro", length = 40, size = 40) })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Fetched lazily, so the returned Empresa may be an uninitialised proxy whose fields can be
	 * read only while the loading session is open.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PERIODO_FERIAS_EMP")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "PERIODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodo", name = "Periodo", length = 40, size = 40) })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	/**
	 * Inverse side of the relation: the foreign key lives in FeriasColaborador.periodoFerias, so a
	 * child added here is linked only if its own periodoFerias points to this period. With orphan
	 * deletion, removing a child from this list deletes its row at flush, and the children load in
	 * a separate select on first access.
	 */
	@OneToMany(mappedBy = "periodoFerias", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Ferias Colaborador")
	public List<FeriasColaborador> getFeriasColaborador() {
		return feriasColaborador;
	}

	public void setFeriasColaborador(List<FeriasColaborador> feriasColaborador) {
		this.feriasColaborador = feriasColaborador;
	}

	@Column(name = "ferias_coletivas")
	@DinamycReportMethods(name = "Ferias Coletivas")
	public Short getFeriasColetivas() {
		return feriasColetivas;
	}

	public void setFeriasColetivas(Short feriasColetivas) {
		this.feriasColetivas = feriasColetivas;
	}
}
