/*
 * Maps one procedure entry of a diagnostic service to table diagnostico_os_at_serv_proc, the
 * middle level of the diagnostic tree. Its parent is a DiagnosticoOSAtivoServico, reached through
 * the foreign key this class owns. It owns the cascaded itens list, whose rows point back through
 * DiagnosticoOSAtivoItens.diagnosticoOSAtivoServProc. It also references a PreProcedimento and
 * holds the inverse side of a one-to-one with Procedimento.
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
@Table(name = "diagnostico_os_at_serv_proc")
@DinamycReportClass(name = "Diagnostico OS Ativo Servico Procedimentos")
public class DiagnosticoOSAtivoServProc implements Serializable {

	private Long identificador;
	private DiagnosticoOSAtivoServico diagnosticoOSAtivoServ;
	private String observacaoProcedimento;
	private Procedimento procedimento;
	private PreProcedimento preProcedimento;
	/**
	 * Starts as an empty LinkedList so a new entry can take items at once. On load, Hibernate
	 * supplies its own collection through the setter.
	 */
	private List<DiagnosticoOSAtivoItens> itens = new LinkedList<DiagnosticoOSAtivoItens>();

	/**
	 * Drawn from sequence GEN_diagnostico_os_at_serv_proc when persisted, so it is null on new
	 * instances, which affects equals and hashCode.
	 */
	@Id
	@Column(name = "ID_diagnostico_os_at_serv_proc", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_diagnostico_os_at_serv_proc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Ordem Servico")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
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
	 * Cascades ALL plus DELETE_ORPHAN: persisting or deleting this entry does the same to its
	 * items, and removing an item from the list deletes that row. Each item still needs
	 * setDiagnosticoOSAtivoServProc(this), because the foreign key lives on the item.
	 */
	@OneToMany(mappedBy = "diagnosticoOSAtivoServProc")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens")
	public List<DiagnosticoOSAtivoItens> getItens() {
		return itens;
	}

	public void setItens(List<DiagnosticoOSAtivoItens> itens) {
		this.itens = itens;
	}

	/**
	 * The owning side of DiagnosticoOSAtivoServico.procedimentos. Setting this field is what
	 * writes id_diagnostico_os_ativo_serv.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_diagnostico_os_ativo_serv")
	@DinamycReportMethods(name = "Diagnostico OS Ativo Servico")
	@ForeignKey(name = "FK_diag_os_atv_s_proc_diag_os")
	public DiagnosticoOSAtivoServico getDiagnosticoOSAtivoServ() {
		return diagnosticoOSAtivoServ;
	}

	public void setDiagnosticoOSAtivoServ(DiagnosticoOSAtivoServico diagnosticoOSAtivo) {
		this.diagnosticoOSAtivoServ = diagnosticoOSAtivo;
	}
	
	/**
	 * The inverse side, whose key is held by Procedimento.diagnosticoOSServProc, so calling
	 * setProcedimento alone stores no link. No fetch type is given, so the JPA default for
	 * one-to-one, eager, applies.
	 */
	@OneToOne(mappedBy = "diagnosticoOSServProc")
	@DinamycReportMethods(name = "Procedimento")
	public Procedimento getProcedimento() {
		return procedimento;
	}

	public void setProcedimento(Procedimento procedimento) {
		this.procedimento = procedimento;
	}
	
	/**
	 * Identifier-only equality, with the same result as the other entities: two unsaved entries
	 * with null ids are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DiagnosticoOSAtivoServProc)) {
			return false;
		}
		DiagnosticoOSAtivoServProc castOther = (DiagnosticoOSAtivoServProc) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	/**
	 * A lazy reference with no cascade, so the PreProcedimento must already exist in the database
	 * when this entry is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pre_procedimento")
	@DinamycReportMethods(name = "Pre Procedimento")
	@ForeignKey(name = "FK_diag_os_ativo_s_proc_pr_proc")
	public PreProcedimento getPreProcedimento() {
		return preProcedimento;
	}

	public void setPreProcedimento(PreProcedimento preProcedimento) {
		this.preProcedimento = preProcedimento;
	}
	
	
	
}
