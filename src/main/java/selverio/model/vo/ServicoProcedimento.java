/*
 * JPA entity for table SERVICO_PROCEDIMENTOS that ties one ServicoManutencao, within an Empresa,
 * to its Procedimento and OcorrenciaCausa children and, optionally, to a service-order closing, a
 * pre-service procedure and a diagnosis. Every to-one link is lazy, and each child list is owned
 * by the child side through its servicoProcedimento property, with full cascade. Equality uses the
 * id when either side has one and otherwise the printed service name, while the hash uses only the
 * id, so unsaved instances all share one hash.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The persistent class for the servico_procedimentos database table.
 * 
 */
@Entity
@Table(name = "SERVICO_PROCEDIMENTOS")
@QueryClassFinder(name = "Servico Procedimentos")
@DinamycReportClass(name = "Servico Procedimentos")
public class ServicoProcedimento implements Serializable {

	private Long identificador;

	private Date dataCadastro;

	private Empresa empresa;

	private ServicoManutencao servico;

	/**
	 * Starts empty so a new instance can take children without a null check.
	 */
	private List<Procedimento> procedimento = new ArrayList<Procedimento>();

	private Short executado;

	private FechamentoOrdemServico fechamentoOrdemServico;

	private PreServicoProcedimento preServicoProcedimento;

	private List<OcorrenciaCausa> ocorrenciaCausa = new ArrayList<OcorrenciaCausa>();

	private DiagnosticoOSAtivoServico diagnosticoOSServico;

	public ServicoProcedimento() {
		// Sets executado to 0 so new rows store a value rather than null.
		executado = 0;
	}

	/**
	 * The id is null until persist and is then taken from the GEN_SERVICO_PROCEDIMENTOS sequence.
	 */
	@Id
	@Column(name = "ID_SERVICO_PROCEDIMENTOS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = javax.persistence.GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SERVICO_PROCEDIMENTOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Lazy, so the Empresa is loaded on first access. Reaching it after the Hibernate session has
	 * closed throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SERVICO_PROCEDIMENTOS_EMP")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The join column allows null, so a procedure may have no service, and toString then prints
	 * "null".
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVICO")
	@DinamycReportMethods(name = "Servico")
	@ForeignKey(name = "FK_SERVICO_PROCEDIMENTOS_SERV")
	public ServicoManutencao getServico() {
		return this.servico;
	}

	public void setServico(ServicoManutencao servico) {
		this.servico = servico;
	}

	/**
	 * mappedBy means each Procedimento's servicoProcedimento property holds the foreign key.
	 * Adding to this list alone does not link a child, so its back-reference must also be set.
	 * With cascade ALL and DELETE_ORPHAN, saving or deleting this entity does the same to its
	 * children, and removing one from the list deletes its row. FetchMode.SELECT loads the list
	 * with a separate query on first access.
	 */
	@OneToMany(mappedBy = "servicoProcedimento", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH, CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Procedimento")
	public List<Procedimento> getProcedimento() {
		return procedimento;
	}

	/**
	 * On a loaded entity, Hibernate tracks the delete-orphan collection it loaded. Swapping in a
	 * new list instance makes it raise an error on flush, so the existing list's contents are
	 * changed instead.
	 */
	public void setProcedimento(List<Procedimento> procedimento) {
		this.procedimento = procedimento;
	}

	@Column(name = "EXECUTADO")
	@DinamycReportMethods(name = "Executado")
	public Short getExecutado() {
		return executado;
	}

	public void setExecutado(Short executado) {
		this.executado = executado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FECHAMENTO_ORDEM_SERVICO")
	@DinamycReportMethods(name = "Fechamento Ordem Servico")
	@ForeignKey(name = "FK_SERVICO_PROCEDIMENTOS_FECH")
	public FechamentoOrdemServico getFechamentoOrdemServico() {
		return this.fechamentoOrdemServico;
	}

	public void setFechamentoOrdemServico(FechamentoOrdemServico fechamentoOrdemServico) {
		this.fechamentoOrdemServico = fechamentoOrdemServico;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRE_SERVICO_PROCEDIMENTO")
	@DinamycReportMethods(name = "Pre Servico Procedimento")
	@ForeignKey(name = "FK_SERVICO_PROCEDIMENTOS_PRE")
	public PreServicoProcedimento getPreServicoProcedimento() {
		return this.preServicoProcedimento;
	}

	public void setPreServicoProcedimento(PreServicoProcedimento preServicoProcedimento) {
		this.preServicoProcedimento = preServicoProcedimento;
	}

	/**
	 * The same ownership and cascade rules as the Procedimento list apply. Each OcorrenciaCausa
	 * must point back through servicoProcedimento, and removing one from the list deletes it.
	 */
	@OneToMany(mappedBy = "servicoProcedimento", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH, CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "OcorrenciaCausa")
	public List<OcorrenciaCausa> getOcorrenciaCausa() {
		return ocorrenciaCausa;
	}

	public void setOcorrenciaCausa(List<OcorrenciaCausa> ocorrenciaCausa) {
		this.ocorrenciaCausa = ocorrenciaCausa;
	}

	@Override
	public String toString() {
		// Delegates to the service, and returns "null" when servico is null.
		// Because servico is lazy, it also needs an open session to load the service name.
		return String.valueOf(this.servico);
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ServicoProcedimento))
			return false;
		ServicoProcedimento castOther = (ServicoProcedimento) other;
		// When either id is set, equality is decided by the id alone.
		if(this.getIdentificador() != null || castOther.getIdentificador() != null ) {
			// With ids 5 and null, EqualsBuilder compares 5 with null and returns false. With ids
			// 5 and 5, it returns true.
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		// Without ids, two procedures count as equal when their services print the same name.
		return this.toString().equals(castOther.toString());
		
	}

	@Override
	public int hashCode() {
		// This matches equals, because objects equal by id share that id's hash. Objects equal by
		// name both have null ids and so both hash the null id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Lazy link through column id_diagnostico_os_at_serv, nullable, and loaded on first access
	 * within an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_diagnostico_os_at_serv")
	@DinamycReportMethods(name = "Diagnostico OS Servico")
	@ForeignKey(name = "FK_SERVICO_PROCEDIMENTOS_DIAG")
	public DiagnosticoOSAtivoServico getDiagnosticoOSServico() {
		return diagnosticoOSServico;
	}

	public void setDiagnosticoOSServico(DiagnosticoOSAtivoServico diagnosticoOSServico) {
		this.diagnosticoOSServico = diagnosticoOSServico;
	}
}
