/*
 * Maps a product characteristic with a code, a description and an optional lazily loaded type.
 * Searches can filter by id, description or code. Equality and hashing follow the
 * sequence-generated id, and the text form joins code and description.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "caracteristica_produto")
@QueryClassFinder(name = "Caracteristica Produtos")
@DinamycReportClass(name = "Caracteristica Produtos")
public class CaracteristicaProduto implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;
	private TipoCaracteristicaProduto tipoCaracteristicaProduto;

	public CaracteristicaProduto() {
	}

	/**
	 * The id is drawn from sequence GEN_caracteristica_produto when the entity is first persisted.
	 */
	@Id
	@Column(name = "ID_caracteristica_produto", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_caracteristica_produto")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Caracteristica Produto")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Up to 150 characters; also exposed as a search field under its own property name.
	 */
	@Column(name = "descricao", length = 150)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Up to 20 characters and searchable, and it is the first part of the toString output.
	 */
	@Column(name = "codigo", length = 20)
	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Only identifiers are compared; instanceof has already rejected null and other types before
	 * the cast.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CaracteristicaProduto)) {
			return false;
		}
		CaracteristicaProduto castOther = (CaracteristicaProduto) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * String concatenation turns null parts into the text "null": code "A1" with description "Cor"
	 * gives "A1 - Cor", while a missing code gives "null - Cor".
	 */
	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}
	

	/**
	 * The type is fetched lazily on first access, so reach it inside an open session; the
	 * association may be left null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCaracteristicaProduto.class)
	@JoinColumn(name = "ID_TIPO_CARACTERISTICA_PRODUTO")
	@ForeignKey(name = "FK_CARACTERISTICA_PRODUTO_TIPO")
	@DinamycReportMethods(name = "Tipo Caracteristica Produto")
	public TipoCaracteristicaProduto getTipoCaracteristicaProduto() {
		return tipoCaracteristicaProduto;
	}

	public void setTipoCaracteristicaProduto(TipoCaracteristicaProduto tipoCaracteristicaProduto) {
		this.tipoCaracteristicaProduto = tipoCaracteristicaProduto;
	}

}
