/*
 * Records one amount of a given TipoValoresTitulos against a Titulo, as a JPA row with two lazy
 * many-to-one foreign keys and a decimal column. The links load on first access, so reading them
 * outside an open Hibernate session can fail. The amount starts at 0.0, and identity, hash and
 * toString rest only on the id from the GEN_TIPO_VALOR_TITULOS_TITULOS sequence.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TIPO_VALORES_TITULOS_TITULOS.
 */
@Entity
@Table(name = "TIPO_VALORES_TITULOS_TITULOS")
@QueryClassFinder(name = "Tipo Valores Titulos Titulos")
@DinamycReportClass(name = "Tipo Valores Titulos Titulos")
public class TipoValoresTitulosTitulos implements Serializable {

	private Long identificador;
	private Titulo titulo;
	private TipoValoresTitulos tipoValoresTitulos;
	/**
	 * Starts at 0.0 rather than null; the setter does not prevent a later null.
	 */
	private Double valor = 0.0;

	@Id
	@Column(name = "ID_TIPO_VALORES_TITULOS_TITULOS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_VALOR_TITULOS_TITULOS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The owning side holds ID_TITULO, and nothing here limits how many rows point at the same
	 * Titulo or repeat the same type for it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TITULO")
	@ForeignKey(name = "FK_TIPO_VALOR_TITUL_TITUL_TIT")
	@DinamycReportMethods(name = "Titulo")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	/**
	 * The join column name matches the id column of TipoValoresTitulos; the getter may return an
	 * uninitialized proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_VALORES_TITULOS")
	@ForeignKey(name = "FK_TIP_VAL_TIT_TIT_TIPO_VAL_TIT")
	@DinamycReportMethods(name = "Tipo Valores Titulos")
	public TipoValoresTitulos getTipoValoresTitulos() {
		return tipoValoresTitulos;
	}

	public void setTipoValoresTitulos(TipoValoresTitulos tipoValoresTitulos) {
		this.tipoValoresTitulos = tipoValoresTitulos;
	}

	/**
	 * Scale 2 shapes only the column; the double in memory can carry more decimals, such as
	 * 10.005, until it is stored.
	 */
	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoValoresTitulosTitulos)) {
			return false;
		}
		TipoValoresTitulosTitulos castOther = (TipoValoresTitulosTitulos) other;
		// The argument's id is read through its getter, so the check also works for a Hibernate
		// proxy of this entity; ids 8 and 8 give true.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 20 hashes to 17*37+20 = 649, and the hash shifts when persist assigns the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Gives "null" before persist.
		return String.valueOf(getIdentificador());
	}
}
