/*
 * Maps one line of a third-party invoice check (ConferenciaNFTerceiros) to ITEM_CONF_NF_TERC. Each
 * line links a GradeCor to the quantity still to check and the quantity already checked, plus a
 * manual-entry flag. Optional extra data sits in a one-to-one InfAdicionalItemConfNFTerc that owns
 * the link and shares this row's lifecycle. Equality uses the sequence id once both sides have
 * one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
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
@Table(name = "ITEM_CONF_NF_TERC")
@QueryClassFinder(name = "Item Conferência NF Terceiros")
@DinamycReportClass(name="Item Conferencia NF Terceiros")
public class ItemConfNFTerceiros implements  Serializable{

	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * Both quantities start at 0 (this one here, quantidadeAConferir in the constructor) because
	 * their columns are non-nullable.
	 */
	private Double quantidadeConferida = 0.0d;
	private Double quantidadeAConferir;
	/**
	 * Stored as a Short flag starting at 0; nothing in this class reads it.
	 */
	private Short infManualmente = 0;
	private ConferenciaNFTerceiros conferenciaNFTerceiros;
	private InfAdicionalItemConfNFTerc infAdicionalItemConfNFTerc;
	
	public ItemConfNFTerceiros() {
		super();
		this.quantidadeAConferir = 0d;
	}

	/**
	 * Filled from the GEN_ITEM_CONF_NF_TERC sequence on persist and null before that, which equals
	 * below accounts for.
	 */
	@Id
	@Column(name = "ID_ITEM_CONF_NF_TERC", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONF_NF_TERC")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy, so reaching the grade colour outside an open session depends on it already being
	 * loaded; toString relies on this link.
	 */
	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods (name="Grade Cor")
	@ForeignKey(name = "FK_ITEM_CONF_NF_TERC_GRADE_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}
	
	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}
	
	@Column(name = "quantidade_conferida", scale = 0, precision = 0, nullable = false)
	@DinamycReportMethods (name="Qtde Conferida")
	public Double getQuantidadeConferida() {
		return quantidadeConferida;
	}
	
	public void setQuantidadeConferida(Double quantidadeConferida) {
		this.quantidadeConferida = quantidadeConferida;
	}
	
	@Column(name = "quantidade_a_conf", scale = 0, precision = 0, nullable = false)
	@DinamycReportMethods (name="Qtde a conferir")
	public Double getQuantidadeAConferir() {
		return quantidadeAConferir;
	}
	
	public void setQuantidadeAConferir(Double quantidadeAConferir) {
		this.quantidadeAConferir = quantidadeAConferir;
	}
	
	@Column(name = "inf_manualmente")
	@DinamycReportMethods (name="Informar manualmente")
	public Short getInfManualmente() {
		return infManualmente;
	}
	
	public void setInfManualmente(Short infManualmente) {
		this.infManualmente = infManualmente;
	}

	@ManyToOne(targetEntity = ConferenciaNFTerceiros.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conferencia_nf_terc")
	@DinamycReportMethods (name="Conferencia NF Terceiros")
	@ForeignKey(name = "FK_ITEM_CONF_NF_TERC_CONF_NF_T")
	public ConferenciaNFTerceiros getConferenciaNFTerceiros() {
		return conferenciaNFTerceiros;
	}
	
	public void setConferenciaNFTerceiros(
			ConferenciaNFTerceiros conferenciaNFTerceiros) {
		this.conferenciaNFTerceiros = conferenciaNFTerceiros;
	}

	/**
	 * Walks gradeCor to produtoGrade to produto to nome. A null link anywhere, such as an item
	 * with no gradeCor yet, throws NullPointerException instead of returning text.
	 */
	public String toString() {
		return this.getGradeCor().getProdutoGrade().getProduto().getNome();
	}
	
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof ItemConfNFTerceiros) ) return false;
		// If either side lacks an id, identity comparison decides, so two unsaved items are equal
		// only when they are the same object.
		if ( getIdentificador() == null || ((ItemConfNFTerceiros) other).getIdentificador() == null){
			return super.equals(other);
		}
		ItemConfNFTerceiros castOther = (ItemConfNFTerceiros) other;
		return new EqualsBuilder().
				append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Based only on the id, so the hash of a new instance changes once it is saved.
		return new HashCodeBuilder().
				append(this.getIdentificador()).toHashCode();
	}
	
    /**
     * The other entity holds the foreign key in its itemConfNFTerceiros property. It is fetched
     * eagerly but by a separate select, and it is saved and deleted along with this item,
     * including when it is unset.
     */
    @OneToOne(mappedBy = "itemConfNFTerceiros", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name="Informações Adicionais Item Conf. NF Terceiros")
	public InfAdicionalItemConfNFTerc getInfAdicionalItemConfNFTerc() {
		return infAdicionalItemConfNFTerc;
	}
	
	public void setInfAdicionalItemConfNFTerc(
			InfAdicionalItemConfNFTerc infAdicionalItemConfNFTerc) {
		this.infAdicionalItemConfNFTerc = infAdicionalItemConfNFTerc;
	}

}
