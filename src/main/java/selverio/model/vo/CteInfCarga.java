/*
 * Maps one row of cte_inf_carga, the cargo summary tied to a Cte: a predominant product, a
 * free-text field, two non-null totals and the CteCarga rows beneath it. Saving an instance
 * cascades to its ProdutoPredominanteCte and to every CteCarga in the list. The Cte link is not
 * cascaded, so that Cte is saved on its own.
 */
package selverio.model.vo;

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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/** identificador: gen_cte_inf_carga
 */
@Entity
@Table(name = "cte_inf_carga")
@DinamycReportClass(name = "Informações carga CTe")
public class CteInfCarga implements Serializable {

	private Long identificador;
	private ProdutoPredominanteCte produtoPredominante;
	private String outrasCaracteristicas;	
	/**
	 * Both totals start at 0.0 because their columns are mapped nullable = false; setting either
	 * to null makes the row fail when it is flushed.
	 */
	private Double valorTotalMercadorias = 0.0;
	private Double qtdTotalMercadorias = 0.0;
	private List<CteCarga> cteCarga = new ArrayList<CteCarga>();
	private Cte cte;

	public CteInfCarga() {
	}
	
	@Id
	@Column(name = "ID_cte_inf_carga", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_cte_inf_carga", name = "sequence")
	@DinamycReportMethods(name = "Id. CTe Inf. Carga")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Persisting, merging or save-updating this entity also saves a new or changed
	 * ProdutoPredominanteCte, which is loaded lazily when read.
	 */
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE})
	@ManyToOne(targetEntity = ProdutoPredominanteCte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO_PREDOMINANTE")
	@DinamycReportMethods(name = "Produto Predominante Cte")		
	@ForeignKey(name="FK_cte_inf_carga_prod_pred")
	public ProdutoPredominanteCte getProdutoPredominante() {
		return produtoPredominante;
	}

	public void setProdutoPredominante(ProdutoPredominanteCte produtoPredominante) {
		this.produtoPredominante = produtoPredominante;
	}

	@Column(name = "outras_caracteristicas", length = 30)
	@DinamycReportMethods(name = "Outras Características")
	public String getOutrasCaracteristicas() {
		return outrasCaracteristicas;
	}

	public void setOutrasCaracteristicas(String outrasCaracteristicas) {
		this.outrasCaracteristicas = outrasCaracteristicas;
	}

	@Column(name = "valor_total_merc", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total")	
	public Double getValorTotalMercadorias() {
		return valorTotalMercadorias;
	}

	public void setValorTotalMercadorias(Double valorTotalMercadorias) {
		this.valorTotalMercadorias = valorTotalMercadorias;
	}

	/**
	 * The foreign key is owned by CteCarga.cteInfCarga, so each child added here needs that field
	 * set to this instance. Removing a child from the list deletes its row through DELETE_ORPHAN.
	 * Hibernate expects this same list instance to stay on a managed entity rather than be
	 * replaced through the setter.
	 */
	@OneToMany(mappedBy = "cteInfCarga", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Cte Carga")
	public List<CteCarga> getCteCarga() {
		return cteCarga;
	}

	public void setCteCarga(List<CteCarga> cteCarga) {
		this.cteCarga = cteCarga;
	}

	@ManyToOne(targetEntity = Cte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cte")
	@DinamycReportMethods(name = "Cte")	
	@ForeignKey(name="FK_cte_inf_carga_cte")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	@Column(name="QTD_TOTAL_MERCADORIAS", scale=15, precision=2, nullable = false)
	@DinamycReportMethods(name="Qtd Total Mercadorias")
	public Double getQtdTotalMercadorias() {
		return qtdTotalMercadorias;
	}

	public void setQtdTotalMercadorias(Double qtdTotalMercadorias) {
		this.qtdTotalMercadorias = qtdTotalMercadorias;
	}
}
