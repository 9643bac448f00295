/*
 * Maps the opcoes_relatorios_nodo table, linking one OpcoesRelatorios to one Nodo and owning the
 * parameter rows that belong to that link. The parent OpcoesRelatorios holds these in its nodos
 * list, and each instance in turn holds its OpcoesRelatorioNodoParam children, with save and
 * delete cascading down both levels. Equality and hashing are keyed solely on the
 * sequence-generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "opcoes_relatorios_nodo")
@QueryClassFinder(name = "Opcoes Relatorios Recurso")
@DinamycReportClass(name = "Opcoes Relatorios Recurso")
public class OpcoesRelatorioNodo implements Serializable {

	private Long identificador;
	private Nodo nodo;
	private OpcoesRelatorios opcoesRelatorios;
	/**
	 * Starts as an empty list, so callers can add parameters before the first save without a null
	 * check.
	 */
	private List<OpcoesRelatorioNodoParam> opcoesRelatorioNodoParam = new ArrayList<OpcoesRelatorioNodoParam>();

	@Id
	@Column(name = "ID_opcoes_relatorios_nodo")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_relatorios_nodo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both many-to-one links here are lazy, so either getter may hand back an uninitialised proxy
	 * that needs an open session to read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nodo")
	@DinamycReportMethods(name = "Recurso")
	@ForeignKey(name = "FK_OPCOES_RELATORIOS_NODO_NODO")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_opcoes_relatorio")
	@DinamycReportMethods(name = "Opcoes Relatorio")
	@ForeignKey(name = "FK_OPCOES_RELATORIOS_NODO_OP_RE")
	public OpcoesRelatorios getOpcoesRelatorios() {
		return opcoesRelatorios;
	}

	public void setOpcoesRelatorios(OpcoesRelatorios opcoesRelatorios) {
		this.opcoesRelatorios = opcoesRelatorios;
	}

	/**
	 * This is the inverse side: the foreign key is written from each child's opcoesRelatorioNodo,
	 * so a parameter added to this list must also have that field set to this object. Removing a
	 * parameter from the list deletes its row through DELETE_ORPHAN.
	 */
	@OneToMany(mappedBy = "opcoesRelatorioNodo")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Parametros Relatorios")
	public List<OpcoesRelatorioNodoParam> getOpcoesRelatorioNodoParam() {
		return opcoesRelatorioNodoParam;
	}

	/**
	 * On a loaded entity, change the list returned by the getter rather than passing a new one
	 * here, because Hibernate tracks orphan removal through its own collection instance.
	 */
	public void setOpcoesRelatorioNodoParam(List<OpcoesRelatorioNodoParam> opcoesRelatorioNodoParam) {
		this.opcoesRelatorioNodoParam = opcoesRelatorioNodoParam;
	}

	public boolean equals(Object other) {
		if (!(other instanceof OpcoesRelatorioNodo))
			return false;
		OpcoesRelatorioNodo castOther = (OpcoesRelatorioNodo) other;

		if (castOther == null)
			return false;

		// Unlike OpcoesRelatorioInspecaoVeicular, two instances that both lack an identifier
		// compare equal here, because EqualsBuilder treats two nulls as a match.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	public String toString() {
		// Falls back to Object's class-and-hash text until an identifier exists.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}
}
