/*
 * Maps one row of OPCOES_RELATORIO_INSP_VEIC to a Hibernate entity that pairs a Nodo and an
 * OpcoesInspecaoVeicular with free-text processo and revisao values. The mapping annotations sit
 * on the getters, so Hibernate reads and writes state through the getter and setter pairs rather
 * than the fields. The identifier comes from a sequence on insert, and equality and hashing are
 * both keyed on it.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "OPCOES_RELATORIO_INSP_VEIC")
@QueryClassFinder(name = "Opcoes Relatorio Inspecao Veicular")
@DinamycReportClass(name = "Opcoes Relatorio Inspecao Veicular")
public class OpcoesRelatorioInspecaoVeicular implements Serializable {

	/**
	 * Null until Hibernate assigns it from GEN_OPCOES_RELATORIO_INSP_VEIC at insert; equals and
	 * hashCode both depend on it.
	 */
	private Long identificador;
	private Nodo nodo;
	private String processo;
	private String revisao;
	private OpcoesInspecaoVeicular opcoesInspecaoVeicular;
	
	@Id
	@Column(name = "ID_OPCOES_RELATORIO_INSP_VEIC", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_RELATORIO_INSP_VEIC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so this many-to-one loads eagerly with the row, unlike the lazy link
	 * further down.
	 */
	@ManyToOne()
	@JoinColumn(name = "ID_NODO")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name = "FK_OPCOES_REL_INSP_VEIC_NODO")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	@DinamycReportMethods(name = "Processo")
	@Column(name = "PROCESSO", length = 300)
	public String getProcesso() {
		return processo;
	}

	public void setProcesso(String processo) {
		this.processo = processo;
	}

	@DinamycReportMethods(name = "Revisao")
	@Column(name = "REVISAO", length = 300)
	public String getRevisao() {
		return revisao;
	}

	public void setRevisao(String revisao) {
		this.revisao = revisao;
	}

	/**
	 * Lazy, so Hibernate may return a proxy here, and reading its state after the session closes
	 * throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OpcoesInspecaoVeicular.class)
	@JoinColumn(name = "ID_OPCOES_INSPECAO_VEICULAR")
	@DinamycReportMethods(name = "Opcoes Inspecao Veicular")
	@ForeignKey(name = "FK_OPCOES_REL_INSP_VEIC_OP")
	public OpcoesInspecaoVeicular getOpcoesInspecaoVeicular() {
		return opcoesInspecaoVeicular;
	}

	public void setOpcoesInspecaoVeicular(OpcoesInspecaoVeicular opcoesInspecaoVeicular) {
		this.opcoesInspecaoVeicular = opcoesInspecaoVeicular;
	}

	@Override
	public String toString() {
		// Null parts print as the text null, so processo P1 with no revisao renders as P1-null.
		return processo+"-"+revisao;
	}
	
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof OpcoesRelatorioInspecaoVeicular))
			return false;

		OpcoesRelatorioInspecaoVeicular castOther = (OpcoesRelatorioInspecaoVeicular) other;

		// Only when both sides carry an identifier are they compared by value, so two instances
		// with id 7 are equal even if they are different objects; otherwise Object identity
		// decides, and an unsaved instance equals only itself.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Built from the identifier alone with HashCodeBuilder's defaults: a null id gives 17*37 =
		// 629 and id 5 gives 629+5 = 634, so the hash changes once an insert assigns the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
