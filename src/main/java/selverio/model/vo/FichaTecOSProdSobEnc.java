/*
 * Maps a link in table FICHA_TEC_OS_PROD_sob_Enc between a ModeloFichaTecnica and an
 * OrdemServicoProdSobEnc, and owns that link's ValorFichaTecOSProdSobEnc rows. References and the
 * value list load lazily, so reading them needs an open session. Equality uses the generated
 * identificador when both sides have one and object identity otherwise.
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
@Table(name="FICHA_TEC_OS_PROD_sob_Enc")
@DinamycReportClass(name="Ficha Téc. OS Prod.")
public class FichaTecOSProdSobEnc implements Serializable {
	
	private Long identificador;
	private ModeloFichaTecnica modeloFichaTecnica;
	private OrdemServicoProdSobEnc ordemServicoProdSobEnc;
	private List<ValorFichaTecOSProdSobEnc> valoresFichaTecOSProd = new ArrayList<ValorFichaTecOSProdSobEnc>();
	
	/**
	 * Null until persisted, then taken from sequence GEN_FICHA_TEC_OS_PROD_sob_enc.
	 */
	@Id
	@Column(name="id_FICHA_TEC_OS_PROD_sob_enc", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FICHA_TEC_OS_PROD_sob_enc")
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
	@ForeignKey(name = "FK_FICHA_TEC_OS_MOD_FICHA_TECNI")
	public ModeloFichaTecnica getModeloFichaTecnica() {
		return modeloFichaTecnica;
	}
	
	public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
		this.modeloFichaTecnica = modeloFichaTecnica;
	}
	
	/**
	 * Order this record belongs to, joined through ID_OS_PROD_sob_enc and loaded on first use.
	 */
	@ManyToOne(targetEntity = OrdemServicoProdSobEnc.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OS_PROD_sob_enc")
	@DinamycReportMethods(name = "Ordem Serviço Prod.")
	@ForeignKey(name = "FK_FICHA_TEC_OS_OS_SOB_ENC")
	public OrdemServicoProdSobEnc getOrdemServicoProdSobEnc() {
		return ordemServicoProdSobEnc;
	}	
	
	public void setOrdemServicoProdSobEnc(OrdemServicoProdSobEnc ordemServicoProdSobEnc) {
		this.ordemServicoProdSobEnc = ordemServicoProdSobEnc;
	}
	
	/**
	 * Values hold the foreign key in their fichaTecOSProducaoSobEnc property, so that property
	 * must point here for an added value to be saved as linked. They load by a separate select on
	 * first access, and DELETE_ORPHAN deletes any value removed from the list.
	 */
	@OneToMany(fetch= FetchType.LAZY, cascade = { CascadeType.ALL }, mappedBy = "fichaTecOSProducaoSobEnc")
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Valores Ficha Téc. OS Prod.")
	public List<ValorFichaTecOSProdSobEnc> getValoresFichaTecOSProd() {
		return valoresFichaTecOSProd;
	}

	public void setValoresFichaTecOSProd(List<ValorFichaTecOSProdSobEnc> valoresFichaTecOSProd) {
		this.valoresFichaTecOSProd = valoresFichaTecOSProd;
	}

	/**
	 * Falls back to Object.toString when no model is set; otherwise it reads the description,
	 * which may load a lazy proxy and so needs an open session.
	 */
	public String toString() {
		return getModeloFichaTecnica() != null ? getModeloFichaTecnica().getDescricao() : super.toString();
	}

	/**
	 * Before either side is saved, only the same object is equal; afterwards, two instances with
	 * identificador 12 are equal even if loaded separately.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof FichaTecOSProdSobEnc)) return false;
		
		if(this.getIdentificador() == null || ((FichaTecOSProdSobEnc) other).getIdentificador() == null)
			return super.equals(other);
		
		FichaTecOSProdSobEnc castOther = (FichaTecOSProdSobEnc) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses identificador alone: 629 while null and 17*37+12 = 641 for id 12, so an instance hashed
	 * before saving is not found under its new hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}	

}
