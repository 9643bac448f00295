/*
 * Hibernate entity for a cte_outros row. The row holds a document attached to a Cte: its type,
 * description, number, issue date and value, plus NF quantity, volume and weight totals and a list
 * of ItemProdNFCTeInf items. Because @Id sits on getIdentificador, JPA reads and writes every
 * column through the getters and setters rather than the fields, so mapping annotations belong on
 * the getters. Field initializers and the constructor give zeroed numbers and an empty item list,
 * and equality and hashing are keyed on the sequence-generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="cte_outros")
@DinamycReportClass(name = "Outros Documentos CTe")
public class CTeOutros implements Serializable {
 
	private Long identificador;
 	private TipoDocOriginarioCTe tipoDoc;
 	private String descricaoOutros;
 	private String numeroDocumento;
 	private Date dataEmissao;
 	private Double valorDocumento;
 	private Cte cte;
 
 	/**
 	 * Initialized to zero so a new instance has no null totals; pesoTotalNf matters most, since
 	 * its column is declared NOT NULL.
 	 */
 	private Double qtdTotalNF = 0d;
	private Double qtdTotalVolumesNf = 0d;
	private Double pesoTotalNf = 0d;
	private List<ItemProdNFCTeInf> itemProdNFCteInf;
 	
 	/**
 	 * Runs after the field initializers and sets the document value to zero and the item list to
 	 * an empty ArrayList, so callers can add items without a null check.
 	 */
 	public CTeOutros(){
 		valorDocumento =0d;
		itemProdNFCteInf = new ArrayList<ItemProdNFCTeInf>();
 	}
 	
 	/**
 	 * Stays null until the GEN_CTE_outros sequence assigns it on persist, and equals and hashCode
 	 * both change behaviour at that point.
 	 */
 	@Id
 	@Column(name="ID_CTE_outros")
 	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
 	@SequenceGenerator(name="sequence",sequenceName="GEN_CTE_outros")
 	@DinamycReportMethods(name = "Identificador")
 	public Long getIdentificador() {
 		return identificador;
 	}
 	
 	public void setIdentificador(Long identificador) {
 		this.identificador = identificador;
 	}
 	
 	@Column(name="descricao_outros", length=100)
 	@DinamycReportMethods(name = "Descrição")
 	public String getDescricaoOutros() {
 		return descricaoOutros;
 	}
 	
 	public void setDescricaoOutros(String descricaoOutros) {
 		this.descricaoOutros = descricaoOutros;
 	}
 	
 	@Column(name="numero_documento", length=20)
 	@DinamycReportMethods(name = "Numero Documento")
 	public String getNumeroDocumento() {
 		return numeroDocumento;
 	}
 	
 	public void setNumeroDocumento(String numeroDocumento) {
 		this.numeroDocumento = numeroDocumento;
 	}
 	
 	/**
 	 * With TemporalType.DATE only the calendar day is stored, and any time part of the Date is
 	 * dropped.
 	 */
 	@Temporal(TemporalType.DATE)
 	@Column(name="data_emissao")
 	@DinamycReportMethods(name = "Data Emissao")
 	public Date getDataEmissao() {
 		return dataEmissao;
 	}
 	
 	public void setDataEmissao(Date dataEmissao) {
 		this.dataEmissao = dataEmissao;
 	}
 	
 	@Column(name="valor_documento", scale=15, precision=2)
 	@DinamycReportMethods(name = "Valor Documento")
 	public Double getValorDocumento() {
 		return valorDocumento;
 	}
 	
 	public void setValorDocumento(Double valorDocumento) {
 		this.valorDocumento = valorDocumento;
 	}

	/**
	 * Lazy fetch loads the TipoDocOriginarioCTe on first access, which needs the Hibernate session
	 * that loaded this entity to still be open.
	 */
	@ManyToOne (targetEntity = TipoDocOriginarioCTe.class,fetch = FetchType.LAZY)
	@JoinColumn(name="id_tipo_doc_orin_cte")
	@DinamycReportMethods(name ="Tipo Documento de origem")
	@ForeignKey(name="FK_cte_outros_tipo_doc")
	public TipoDocOriginarioCTe getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(TipoDocOriginarioCTe tipoDoc) {
		this.tipoDoc = tipoDoc;
	}
	
	@ManyToOne(targetEntity = Cte.class,fetch = FetchType.LAZY)
	@JoinColumn(name="id_cte")
	@DinamycReportMethods (name="CTe")
	@ForeignKey(name="FK_cte_outros_cte")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}
	

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CTeOutros)){
			return false;
		}
 		CTeOutros vo = (CTeOutros) obj;
 		// If either side has no identifier yet, equality falls back to Object identity, so two
 		// unsaved instances with identical content are still different.
 		if ((this.getIdentificador()) == null  || vo.getIdentificador() == null){
 			return super.equals(obj) ;
 		}
		return new EqualsBuilder().append(getIdentificador(), vo.getIdentificador()).isEquals();
	}
	
	
	@Override
	public int hashCode() {
		// With HashCodeBuilder's defaults, a null identifier hashes to 17*37 = 629 and
		// identificador 5 hashes to 629 + 5 = 634, so the hash changes once the identifier is
		// assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	
	@Column(name="qtd_total_nf", scale = 15, precision = 6)
	public Double getQtdTotalNF() {
		return qtdTotalNF;
	}
	
	public void setQtdTotalNF(Double qtdTotalNF) {
		this.qtdTotalNF = qtdTotalNF;
	}
	
	/**
	 * Items are linked through the join table cte_out_doc_item_pr_inf. Saving or deleting this
	 * entity cascades to them, and an item removed from the list is deleted rather than only
	 * unlinked.
	 */
	@OneToMany(targetEntity = ItemProdNFCTeInf.class, fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@JoinTable(name="cte_out_doc_item_pr_inf", 
			   joinColumns = @JoinColumn(name = "id_cte_outros"),
			   inverseJoinColumns = @JoinColumn(name="id_item_prod_nf_cte_inf"))
	@ForeignKey (name="FK_CTE_OUT_DOC_ITEM_PR_INF_ITEM", inverseName ="FK_CTE_OUT_DOC_ITEM_PR_INF_OUTR")
	public List<ItemProdNFCTeInf> getItemProdNFCteInf() {
		return itemProdNFCteInf;
	}

	public void setItemProdNFCteInf(List<ItemProdNFCTeInf> itemProdNFCteInf) {
		this.itemProdNFCteInf = itemProdNFCteInf;
	}

	@Column(name="qtd_total_volumes_nf", scale = 15, precision = 6)
	public Double getQtdTotalVolumesNf() {
		return qtdTotalVolumesNf;
	}

	public void setQtdTotalVolumesNf(Double qtdTotalVolumesNf) {
		this.qtdTotalVolumesNf = qtdTotalVolumesNf;
	}

	/**
	 * This is the only total mapped NOT NULL, which is why its zero default is kept when no weight
	 * is set.
	 */
	@Column(name="peso_total_nf", scale = 15, precision = 6, nullable=false)
	public Double getPesoTotalNf() {
		return pesoTotalNf;
	}

	public void setPesoTotalNf(Double pesoTotalNf) {
		this.pesoTotalNf = pesoTotalNf;
	}
	
 }
