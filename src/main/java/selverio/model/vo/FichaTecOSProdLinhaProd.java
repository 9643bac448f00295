/*
 * Maps a link in table FICHA_TEC_OS_PROD_linha_prod between a ModeloFichaTecnica and an
 * OrdemServicoProdLinhaProd, and owns that link's ValorFichaTecOSProdLinhaProd rows. Both
 * references and the value list are lazy, so they should be read while the session is open.
 * Equality follows the generated identificador once both sides have one and object identity before
 * that, and toString shows the model's description.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="FICHA_TEC_OS_PROD_linha_prod")
@DinamycReportClass(name="Ficha Técnica OS Prod.")
public class FichaTecOSProdLinhaProd implements Serializable {
	
	private Long identificador;
	private ModeloFichaTecnica modeloFichaTecnica;
	private OrdemServicoProdLinhaProd ordemServicoProdLinhaProd;
	private List<ValorFichaTecOSProdLinhaProd> valoresFichaTecOSProd = new ArrayList<ValorFichaTecOSProdLinhaProd>();
	
	/**
	 * Filled from sequence GEN_FICHA_TEC_OS_PROD_lin_prod on persist and null before, which
	 * changes how equals and hashCode behave.
	 */
	@Id
	@Column(name="ID_FICHA_TEC_OS_PROD_LINHA_PROD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FICHA_TEC_OS_PROD_lin_prod")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(targetEntity = ModeloFichaTecnica.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_FICHA_TECNICA")
	@DinamycReportMethods(name = "Modelo Ficha Técnica")
	@ForeignKey(name = "FK_FICHA_TEC_OS_PROD_MOD_FICHA")
	public ModeloFichaTecnica getModeloFichaTecnica() {
		return modeloFichaTecnica;
	}
	
	public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
		this.modeloFichaTecnica = modeloFichaTecnica;
	}
	
	/**
	 * Column ID_OS_PROD_linha_prod holds the order this record belongs to; being lazy, the order
	 * is loaded on first use.
	 */
	@ManyToOne(targetEntity = OrdemServicoProdLinhaProd.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OS_PROD_linha_prod")
	@DinamycReportMethods(name = "Ordem Servico Prod.")
	@ForeignKey(name = "FK_FICHA_TEC_OS_PROD_OS_PROD")
	public OrdemServicoProdLinhaProd getOrdemServicoProdLinhaProd() {
		return ordemServicoProdLinhaProd;
	}	
	
	public void setOrdemServicoProdLinhaProd(OrdemServicoProdLinhaProd ordemServicoProducao) {
		this.ordemServicoProdLinhaProd = ordemServicoProducao;
	}
	
	/**
	 * The value side owns the foreign key through its fichaTecOSProducao property, so a value
	 * added here is linked only when that property points back to this record. Values load with a
	 * separate select on first access, and DELETE_ORPHAN deletes a value removed from the list.
	 */
	@OneToMany(fetch= FetchType.LAZY, cascade = { CascadeType.ALL }, mappedBy = "fichaTecOSProducao")
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Valor Ficha Téc. OS Prod.")
	public List<ValorFichaTecOSProdLinhaProd> getValoresFichaTecOSProd() {
		return valoresFichaTecOSProd;
	}

	public void setValoresFichaTecOSProd(List<ValorFichaTecOSProdLinhaProd> valoresFichaTecOSProd) {
		this.valoresFichaTecOSProd = valoresFichaTecOSProd;
	}

	/**
	 * Reading the description initialises a lazy model proxy, which needs an open session; with no
	 * model it falls back to Object.toString.
	 */
	public String toString() {
		return getModeloFichaTecnica() != null ? getModeloFichaTecnica().getDescricao() : super.toString();
	}

	/**
	 * With either identificador null, only the same object is equal; otherwise identificadores are
	 * compared, so copies of id 7 loaded in different sessions are equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof FichaTecOSProdLinhaProd)) return false;
		
		if(this.getIdentificador() == null || ((FichaTecOSProdLinhaProd) other).getIdentificador() == null)
			return super.equals(other);
		
		FichaTecOSProdLinhaProd castOther = (FichaTecOSProdLinhaProd) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * A null identificador hashes to 629 and id 7 to 17*37+7 = 636, so the value shifts when the
	 * record is first saved.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}	

}
