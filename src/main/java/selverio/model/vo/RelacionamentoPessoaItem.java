/*
 * Maps one row of relacionamento_pessoa_item: a task line under a RelacionamentoPessoa that can
 * point to a CheckListItem and records who solved it, when, and with what remark. Property access
 * applies through the annotated getters. identificador comes from the
 * GEN_relacionamento_pessoa_item sequence, and the DinamycReportMethods labels expose each getter
 * to reports.
 */
package selverio.model.vo;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "relacionamento_pessoa_item")
@DinamycReportClass(name = "Relacionamento Pessoa Item")
public class RelacionamentoPessoaItem implements Serializable {

	private Long identificador;
	/**
	 * Mapped not null, with at most 300 characters. toString returns this value, so it yields null
	 * while tarefa is unset.
	 */
	private String tarefa;
	private Usuario usuarioSolucao;
	/**
	 * Defaults to 0 so that the not-null solucionado column is filled for new items unless a
	 * caller sets another value.
	 */
	private Short solucionado = 0;
	private Date dataSolucao;
	private String observacao;
	private CheckListItem checkListItem;
	private RelacionamentoPessoa relacionamentoPessoa;

	@Id
	@Column(name = "ID_relacionamento_pessoa_item", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_relacionamento_pessoa_item")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "tarefa", length = 300, nullable = false)
	@DinamycReportMethods(name = "Tarefa")
	public String getTarefa() {
		return this.tarefa;
	}

	public void setTarefa(String tarefa) {
		this.tarefa = tarefa;
	}

	/**
	 * Lazy link to the Usuario held in id_usuario_solucao. Like the other two associations, the
	 * getter may return a proxy that needs an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario_solucao")
	@DinamycReportMethods(name = "Usuario Solucao")
	@ForeignKey(name="fk_rel_pessoa_item_usu_sol")
	public Usuario getUsuarioSolucao() {
		return this.usuarioSolucao;
	}

	public void setUsuarioSolucao(Usuario usuarioSolucao) {
		this.usuarioSolucao = usuarioSolucao;
	}

	@Column(name = "solucionado", nullable = false)
	@DinamycReportMethods(name = "Solucionado")
	public Short getSolucionado() {
		return this.solucionado;
	}

	public void setSolucionado(Short solucionado) {
		this.solucionado = solucionado;
	}

	/**
	 * TIMESTAMP keeps the time of day. The column is spelled data_solucacao, so native SQL and
	 * schema scripts must use that name.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_solucacao")
	@DinamycReportMethods(name = "Data Solucao")
	public Date getDataSolucao() {
		return this.dataSolucao;
	}

	public void setDataSolucao(Date dataSolucao) {
		this.dataSolucao = dataSolucao;
	}

	/**
	 * Optional remark, limited to 1000 characters by the column length.
	 */
	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return this.observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_check_list_item")
	@DinamycReportMethods(name = "Item Check List")
	@ForeignKey(name="fk_rel_pessoa_item_check_l_item")
	public CheckListItem getCheckListItem() {
		return this.checkListItem;
	}

	public void setCheckListItem(CheckListItem checkListItem) {
		this.checkListItem = checkListItem;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_relacionamento_pessoa")
	@DinamycReportMethods(name = "Relacionamento Pessoa")
	@ForeignKey(name="fk_rel_pessoa_item_rel_pessoa")
	public RelacionamentoPessoa getRelacionamentoPessoa() {
		return this.relacionamentoPessoa;
	}

	public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}

	@Override
	public String toString() {
		return this.getTarefa();
	}

	/**
	 * Equality uses only identificador; an unsaved item is equal only to itself, and the hash
	 * does not depend on identificador, so it stays the same after insert.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof RelacionamentoPessoaItem))
			return false;
		RelacionamentoPessoaItem castOther = (RelacionamentoPessoaItem) other;

		// The null check matters because EqualsBuilder alone would report two null ids as equal.
		// With it, two unsaved items compare unequal.
		return this.getIdentificador() != null
				&& new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Every item returns the same value, the hash of the class name. Hashed collections of items
	 * therefore fall back to equals for each entry, which is what lets the hash ignore
	 * identificador.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(RelacionamentoPessoaItem.class.getName()).toHashCode();
	}

}
