/*
 * Maps a PARAMETRIZACAO_ECD row that owns a list of ComponentesPatrimonioLiquido through the join
 * column ID_PARAMETRIZACAO_ECD, which the provider writes in each component's table. Every
 * persistence operation on this entity cascades to the listed components. Equality, hash and text
 * rest on identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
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
 * ECD (SPED Contabil) settings of the tax options: the equity components (J210 DMPL) that the
 * file lists for each closing.
 */
@Entity
@Table(name = "PARAMETRIZACAO_ECD")
@QueryClassFinder(name = "Parametrizacao ECD")
@DinamycReportClass(name = "Parametrizacao ECD")
public class ParametrizacaoEcd implements Serializable {

	/**
	 * Fixing the serial version keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Starts as an empty ArrayList so components can be added to a new instance before it is
	 * persisted without a null check; after loading, the provider may set its own lazily filled
	 * collection through the setter.
	 */
	private List<ComponentesPatrimonioLiquido> componentesPatrimonioLiquido = new ArrayList<ComponentesPatrimonioLiquido>();

	@Id
	@Column(name = "ID_PARAMETRIZACAO_ECD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAMETRIZACAO_ECD")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "ID_PARAMETRIZACAO_ECD")
	@DinamycReportMethods(name = "Componentes Patrimonio Liquido")
	public List<ComponentesPatrimonioLiquido> getComponentesPatrimonioLiquido() {
		return componentesPatrimonioLiquido;
	}

	/**
	 * Swapping the whole list changes which components are linked on the next flush. orphanRemoval
	 * is not set, so a component left out of the new list is unlinked instead of deleted.
	 */
	public void setComponentesPatrimonioLiquido(List<ComponentesPatrimonioLiquido> componentesPatrimonioLiquido) {
		this.componentesPatrimonioLiquido = componentesPatrimonioLiquido;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Parametrizacao ECD: " + identificador;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ParametrizacaoEcd)) {
			return false;
		}
		ParametrizacaoEcd castOther = (ParametrizacaoEcd) other;
		// Checked first because EqualsBuilder counts two nulls as equal; when only this side is
		// null, EqualsBuilder returns false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Identifier-only hash: unsaved instances all share the hash of null, and the value
		// changes once the sequence assigns an identifier.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
