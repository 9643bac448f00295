/*
 * Maps a row of NODO_modulo_order, which places a NodoModulo within a ModuloSistema with an index
 * and a training-time value, and also carries its own Nodo link. Equality, hashing and toString
 * all pass through the lazily loaded NodoModulo, so those calls can load it from the database. The
 * identifier comes from the GEN_NODO_modulo_order sequence and plays no part in equality.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "NODO_modulo_order")
@Inheritance(strategy = InheritanceType.JOINED)
@DinamycReportClass(name = "Nodo Modulo Ordenados")
public class NodoModuloOrder implements Serializable {

	private Long identificador;
	private Nodo nodo;
	/**
	 * indice and tempoTreinamento start at 0. The tempo_treinamento column is declared not null,
	 * so keeping the default avoids inserting a null there.
	 */
	private Integer indice = 0;
	private ModuloSistema moduloSistema;
	private Double tempoTreinamento = 0D;
	private NodoModulo nodoModulo;

	@Id
	@Column(name = "ID_NODO_modulo_order")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NODO_modulo_order")
	@DinamycReportMethods(name = "Id. Nodo Modulo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Nodo.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_NODO")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name = "FK_NODO_MODULO_ORDER_NODO")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(final Nodo nodo) {
		this.nodo = nodo;
	}

	@Override
	public String toString() {
		// Returns the fixed text "S/I" when no NodoModulo is linked. Otherwise it returns the
		// module's Nodo text joined with its auxiliary description.
		return getNodoModulo() != null ? getNodoModulo().toString() : "S/I";
	}

	/**
	 * Equality is passed on to the linked NodoModulo. Two orders are equal when their NodoModulo
	 * entries are equal. An order with no NodoModulo is equal only to itself.
	 */
	@Override
	public boolean equals(final Object other) {
		if (this == other)
			return true;
		if (other instanceof NodoModuloOrder) {
			NodoModuloOrder castOther = (NodoModuloOrder) other;
			// Example: two orders whose modules both point at Nodo id 5 are equal through
			// NodoModulo.equals, even when the order rows have different ids and indices.
			if (getNodoModulo() != null) {
				return getNodoModulo().equals(castOther.getNodoModulo());
			}
		}
		if (getNodoModulo() == null)
			return false;

		// Comparison with a Nodo is handed to NodoModulo.equals, which matches when the module's
		// Nodo equals it.
		if (other instanceof Nodo) {
			Nodo castOther = (Nodo) other;
			return getNodoModulo().equals(castOther);
		}
		return super.equals(other);
	}

	/**
	 * Hashes the linked NodoModulo, which is what equals compares.
	 */
	@Override
	public int hashCode() {
		// An order without a module appends null, so all such orders share one hash. Their
		// equality still rests on identity alone.
		return new HashCodeBuilder().append(getNodoModulo()).toHashCode();
	}

	@DinamycReportMethods(name = "Indice")
	@Column(name = "INDICE")
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}

	@ManyToOne
	@JoinColumn(name = "id_modulo_sistema")
	@DinamycReportMethods(name = "Modulo Sistema")
	@ForeignKey(name = "FK_NODO_MODULO_ORDER_MOD_SISTEM")
	public ModuloSistema getModuloSistema() {
		return moduloSistema;
	}

	public void setModuloSistema(ModuloSistema moduloSistema) {
		this.moduloSistema = moduloSistema;
	}

	@Column(name = "tempo_treinamento", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Tempo Treinamento")
	public Double getTempoTreinamento() {
		return tempoTreinamento;
	}

	public void setTempoTreinamento(Double tempoTreinamento) {
		this.tempoTreinamento = tempoTreinamento;
	}

	/**
	 * With lazy loading a proxy may stand here, and equals, hashCode and toString initialise it,
	 * which needs an open session.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_nodo_modulo")
	@DinamycReportMethods(name = "Nodo Modulo")
	@ForeignKey(name = "FK_NODO_MODULO_ORDER_N_MOD")
	public NodoModulo getNodoModulo() {
		return nodoModulo;
	}

	public void setNodoModulo(NodoModulo nodoModulo) {
		this.nodoModulo = nodoModulo;
	}

}
