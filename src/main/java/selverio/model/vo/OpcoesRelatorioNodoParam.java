/*
 * Maps opcoes_rel_nodo_param, holding one named text parameter (parametro and valorTexto) that
 * belongs to an OpcoesRelatorioNodo. This class owns the foreign key of that relation, so
 * setOpcoesRelatorioNodo decides which parent the row is saved under, while the parent's list only
 * mirrors it. Identity for equals and hashCode is the sequence-generated identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "opcoes_rel_nodo_param")
@QueryClassFinder(name = "Opcoes Relatorios Recurso")
@DinamycReportClass(name = "Opcoes Relatorios Recurso")
public class OpcoesRelatorioNodoParam implements Serializable {

	private Long identificador;
	private String parametro;
	private String valorTexto;
	private OpcoesRelatorioNodo opcoesRelatorioNodo;

	@Id
	@Column(name = "ID_opcoes_rel_nodo_param")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_rel_nodo_param")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The 50 and 1000 lengths shape the generated schema only; nothing in this class truncates or
	 * rejects longer values.
	 */
	@Column(name = "parametro", length = 50)
	@DinamycReportMethods(name = "Parametro")
	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	@Column(name = "valor_texto", length = 1000)
	@DinamycReportMethods(name = "Valor Texto")
	public String getValorTexto() {
		return valorTexto;
	}

	public void setValorTexto(String valorTexto) {
		this.valorTexto = valorTexto;
	}

	/**
	 * Default eager fetch, and the owning side of OpcoesRelatorioNodo.opcoesRelatorioNodoParam:
	 * the id_opcoes_relatorio_nodo column is written from this field, so a null here saves the row
	 * with no parent.
	 */
	@ManyToOne()
	@JoinColumn(name = "id_opcoes_relatorio_nodo")
	@DinamycReportMethods(name = "Opcoes relatorio Recurso")
	@ForeignKey(name = "FK_OPCOES_REL_NODO_PARAM_OP_REL")
	public OpcoesRelatorioNodo getOpcoesRelatorioNodo() {
		return opcoesRelatorioNodo;
	}

	public void setOpcoesRelatorioNodo(OpcoesRelatorioNodo opcoesRelatorioNodo) {
		this.opcoesRelatorioNodo = opcoesRelatorioNodo;
	}

	public boolean equals(Object other) {
		if (!(other instanceof OpcoesRelatorioNodoParam))
			return false;
		OpcoesRelatorioNodoParam castOther = (OpcoesRelatorioNodoParam) other;

		if (castOther == null)
			return false;

		// Two unsaved parameters both have a null identifier and therefore compare equal with the
		// same hash of 629, so a HashSet keeps only one of them until ids are assigned.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	public String toString() {
		// Prints the identifier, for example 42, or Object's default text before insert.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}
}
