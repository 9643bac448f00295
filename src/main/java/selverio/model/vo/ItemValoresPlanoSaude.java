/*
 * JPA entity mapped to ITEM_VALORES_PLANO_SAUDE that holds a numeric limiteIdade and valor under a
 * sequence-generated identificador. Hibernate fills in the id on persist, and equals, hashCode and
 * toString all key on that id, so an instance behaves differently before and after it is saved.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Item Valores Plano Saude.
 */
@Entity
@Table(name = "ITEM_VALORES_PLANO_SAUDE")
@QueryClassFinder(name = "Item Valores Plano Saude")
@DinamycReportClass(name = "Item Valores Plano Saude")
public class ItemValoresPlanoSaude implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Both numeric fields start at 0.0, so a new row stores zero rather than NULL unless a caller
	 * sets null explicitly.
	 */
	private Double limiteIdade = 0.0;
	private Double valor = 0.0;

	/**
	 * The id stays null until persist, when Hibernate draws it from the
	 * GEN_ITEM_VALORES_PLANO_SAUDE sequence; equals and hashCode read it through this getter.
	 */
	@Id
	@Column(name = "ID_ITEM_VALORES_PLANO_SAUDE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_VALORES_PLANO_SAUDE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Precision 15 and scale 2 shape the column only when the schema is generated from these
	 * mappings; in Java the value is still a Double.
	 */
	@Column(name = "LIMITE_IDADE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Limite Idade")
	public Double getLimiteIdade() {
		return limiteIdade;
	}

	public void setLimiteIdade(Double limiteIdade) {
		this.limiteIdade = limiteIdade;
	}

	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		// With id 42 this returns "Item Valores Plano Saude: 42"; an unsaved instance falls back
		// to Object's form, the class name plus the hex of the overridden hashCode().
		return identificador == null ? super.toString() : "Item Valores Plano Saude: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemValoresPlanoSaude)) {
			return false;
		}
		ItemValoresPlanoSaude castOther = (ItemValoresPlanoSaude) other;
		// If either id is null, Object.equals decides by reference, so a saved instance never
		// equals an unsaved one.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone, so every unsaved instance shares the hash of a null
		// id, and the value changes once persist assigns an id; an instance added to a hash set
		// before saving stays filed under its old hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
