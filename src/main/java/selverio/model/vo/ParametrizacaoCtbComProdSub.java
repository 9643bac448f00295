/*
 * JPA entity for table param_ctb_com_prod_sub in which each row links one SubEspecie to one
 * ParametrizacaoCtbComProd. It is the side that holds the foreign key behind that parent's child
 * list. Its identity rules match the parent's: equality by id once saved, object identity before.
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

@Entity
@Table(name = "param_ctb_com_prod_sub")
@QueryClassFinder(name = "Parametrizacao Ctb Requisicao")
@DinamycReportClass(name = "Parametrizacao Ctb Requisicao")
public class ParametrizacaoCtbComProdSub implements Serializable {

	/**
	 * Null until save, when the GEN_param_ctb_com_prod_sub sequence assigns it.
	 */
	private Long identificador;
	private SubEspecie subespecie;
	private ParametrizacaoCtbComProd parametrizacaoCtbComProd;

	@Id
	@Column(name = "ID_param_ctb_com_prod_sub", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_param_ctb_com_prod_sub")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With an id missing on either side, only the same object is equal, so List.remove on the
	 * parent's list finds an unsaved child only by that same reference.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ParametrizacaoCtbComProdSub) || other == null)
			return false;
		if (this.getIdentificador() == null || ((ParametrizacaoCtbComProdSub) other).getIdentificador() == null)
			return super.equals(other);
		ParametrizacaoCtbComProdSub castOther = (ParametrizacaoCtbComProdSub) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Delegates to the SubEspecie, so it throws NullPointerException when none is set.
	 */
	@Override
	public String toString() {
		return subespecie.toString();
	}
	
	/**
	 * Optional join, since id_subespecie has no nullable=false, fetched eagerly by default.
	 */
	@ManyToOne
	@JoinColumn(name = "id_subespecie")
	@DinamycReportMethods(name = "Subespecie")
	@org.hibernate.annotations.ForeignKey(name = "FK_PARAM_CTB_COM_PROD_SUB_SUB")
	public SubEspecie getSubespecie() {
		return subespecie;
	}
	
	public void setSubespecie(SubEspecie subespecie) {
		this.subespecie = subespecie;
	}
	
	/**
	 * Owns id_parametrizacao_ctb_com_prod because the parent's list uses mappedBy, so a child
	 * added to that list is linked in the database only once this setter names the parent.
	 */
	@ManyToOne
	@JoinColumn(name = "id_parametrizacao_ctb_com_prod")
	@DinamycReportMethods(name = "Parametrizacao Comunicado Producao")
	@org.hibernate.annotations.ForeignKey(name = "FK_PARAM_CTB_COM_PROD_SUB_PARAM")
	public ParametrizacaoCtbComProd getParametrizacaoCtbComProd() {
		return parametrizacaoCtbComProd;
	}
	
	public void setParametrizacaoCtbComProd(ParametrizacaoCtbComProd parametrizacaoCtbComProd) {
		this.parametrizacaoCtbComProd = parametrizacaoCtbComProd;
	}

}
