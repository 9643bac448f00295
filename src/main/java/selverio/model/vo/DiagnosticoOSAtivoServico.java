/*
 * Maps one service entry of a diagnostic to table diagnostico_os_ativo_serv. It links a
 * DiagnosticoOSAtivo (owning side of that parent's servicos list) to a ServicoManutencao and a
 * PreServicoProcedimento, and holds the inverse side of a one-to-one with ServicoProcedimento. It
 * owns the procedimentos collection of DiagnosticoOSAtivoServProc, which cascades ALL plus
 * DELETE_ORPHAN, so a save or delete moves on to procedures and then to their items. Unlike its
 * sibling entities, its equals treats instances without an identifier as distinct.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "diagnostico_os_ativo_serv")
@DinamycReportClass(name = "Diagnostico OS Ativo Servico")
public class DiagnosticoOSAtivoServico implements Serializable {

	private Long identificador;
	private ServicoManutencao servico;
	private DiagnosticoOSAtivo diagnosticoOSAtivo;
	private String observacaoProcedimento;
	/**
	 * Starts empty so procedures can be appended to a new service. Hibernate sets its own
	 * collection on load.
	 */
	private List<DiagnosticoOSAtivoServProc> procedimentos = new LinkedList<DiagnosticoOSAtivoServProc>();
	private ServicoProcedimento servicoProcedimento;
	private PreServicoProcedimento preServicoProcedimento;
	
	/**
	 * Taken from sequence GEN_diagnostico_os_ativo_serv at persist time, and null on new
	 * instances.
	 */
	@Id
	@Column(name = "ID_diagnostico_os_ativo_serv", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_diagnostico_os_ativo_serv")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Ordem Servico")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * A lazy reference to the maintenance service, with no cascade from this side.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_servico_manutencao")
	@DinamycReportMethods(name = "Ordem Servico Manutencao")
	@ForeignKey(name = "FK_diag_os_atv_serv_serv_man")
	public ServicoManutencao getServico() {
		return servico;
	}

	public void setServico(ServicoManutencao servico) {
		this.servico = servico;
	}

	@Column(name = "observacao_procedimento")
	@DinamycReportMethods(name = "Observacao Procedimento")
	public String getObservacaoProcedimento() {
		return observacaoProcedimento;
	}

	public void setObservacaoProcedimento(String observacaoProcedimento) {
		this.observacaoProcedimento = observacaoProcedimento;
	}
	
	/**
	 * mappedBy points to DiagnosticoOSAtivoServProc.diagnosticoOSAtivoServ, so each added
	 * procedure needs that field set to this service for the row to be linked. Removing a
	 * procedure from the list deletes it.
	 */
	@OneToMany(mappedBy = "diagnosticoOSAtivoServ")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens")
	public List<DiagnosticoOSAtivoServProc> getProcedimentos() {
		return procedimentos;
	}

	public void setProcedimentos(List<DiagnosticoOSAtivoServProc> itens) {
		this.procedimentos = itens;
	}

	/**
	 * The owning side of DiagnosticoOSAtivo.servicos. Setting this field is what fills
	 * id_diagnostico_os_ativo.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_diagnostico_os_ativo")
	@DinamycReportMethods(name = "Diagnostico OS Ativo")
	@ForeignKey(name = "FK_diag_os_atv_serv_diag_os_at")
	public DiagnosticoOSAtivo getDiagnosticoOSAtivo() {
		return diagnosticoOSAtivo;
	}

	public void setDiagnosticoOSAtivo(DiagnosticoOSAtivo diagnosticoOSAtivo) {
		this.diagnosticoOSAtivo = diagnosticoOSAtivo;
	}
	
	/**
	 * Inverse side: the key lives in ServicoProcedimento.diagnosticoOSServico, so changing it here
	 * has no effect on the database. With no fetch type set, the JPA one-to-one default of eager
	 * loading applies.
	 */
	@OneToOne(mappedBy = "diagnosticoOSServico")
	@DinamycReportMethods(name = "Servico Procedimento")
	public ServicoProcedimento getServicoProcedimento() {
		return servicoProcedimento;
	}

	public void setServicoProcedimento(ServicoProcedimento servicoProcedimento) {
		this.servicoProcedimento = servicoProcedimento;
	}
	
	/**
	 * Equal only by identifier; new instances match only themselves and are hashed differently
	 * after insert.
	 */
	@Override
	public boolean equals(Object other) {
		// The reference check lets an unsaved instance still equal itself, which the null-id rule
		// below would otherwise prevent.
		if (this == other) {
			return true;
		}
		if (!(other instanceof DiagnosticoOSAtivoServico)) {
			return false;
		}
		DiagnosticoOSAtivoServico castOther = (DiagnosticoOSAtivoServico) other;
		// Only this side's id is checked for null. If this has id 5 and other has null,
		// EqualsBuilder compares 5 with null and returns false; two null ids never reach it.
		if (castOther == null || this.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Stays consistent with equals, because equal instances share a non-null identifier.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	/**
	 * A lazy reference with no cascade, so the PreServicoProcedimento must be persisted on its
	 * own.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pre_servico_procedimento")
	@DinamycReportMethods(name = "Pre servico procedimento")
	@ForeignKey(name = "FK_diag_os_atv_serv_pr_serv_pro")
	public PreServicoProcedimento getPreServicoProcedimento() {
		return preServicoProcedimento;
	}

	public void setPreServicoProcedimento(PreServicoProcedimento preServicoProcedimento) {
		this.preServicoProcedimento = preServicoProcedimento;
	}
	
}
