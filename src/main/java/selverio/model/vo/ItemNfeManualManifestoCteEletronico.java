/*
 * A Hibernate entity for an NF-e access key that is entered by hand and attached to a
 * ManifestoCteEletronico. Alongside the key, it stores an optional auxiliary key and the UF and
 * Cidade for origin, destination and unloading. It also stores the goods value and the cargo
 * weight. All six location links and the manifesto link are lazy and have no cascade. Equality and
 * hashing rest only on the generated id, with no fallback for unsaved instances.
 */
package selverio.model.vo;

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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint makes the database reject the same CHAVE_NFE twice within one manifesto.
 * The same key may still appear under different manifestos.
 */
@Entity
@Table(name="ITEM_NFE_MANUAL_MAN_CTE", uniqueConstraints = @UniqueConstraint(name = "UNQ1_ITEM_NFE_MANUAL_MAN_CTE", columnNames = { "CHAVE_NFE", "ID_MAN_CTE_ELETRONICO" }))
@DinamycReportClass(name="Item NFe Manual Manifesto CTe")
public class ItemNfeManualManifestoCteEletronico implements Serializable {

	// Filled from the sequence GEN_ITEM_NFE_MANUAL_MAN_CTE when the item is first saved.
	private Long identificador;
	// The 44-character column fits a full NF-e access key.
	private String chaveNfe;
	private String chaveNfeAux;
	private ManifestoCteEletronico manifestoCteEletronico;	
	private UnidadeFederativa ufOrigem;
	private Cidade cidadeOrigem;
	private UnidadeFederativa ufDestino;
	private Cidade cidadeDestino;
	private UnidadeFederativa ufDescarregamento;
	private Cidade cidadeDescarregamento;
	// Both amounts start at 0.0 because their columns are non-null; the weight column keeps 4
	// decimal digits and the value column keeps 2.
	private Double valorMercadoria = 0.0;
	private Double pesoCarga = 0.0;
	
	// JPA requires a no-argument constructor to build instances when loading rows.
	public ItemNfeManualManifestoCteEletronico() {
		
	}
	
	@Id
	@Column(name = "ID_ITEM_NFE_MANUAL_MAN_CTE", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_NFE_MANUAL_MAN_CTE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="CHAVE_NFE", length=44)
	@DinamycReportMethods(name="Chave NFe")
	public String getChaveNfe() {
		return chaveNfe;
	}

	public void setChaveNfe(String chaveNfe) {
		this.chaveNfe = chaveNfe;
	}

	@Column(name="CHAVE_NFE_AUX", length=36)
	@DinamycReportMethods(name="Chave NFe Auxiliar")
	public String getChaveNfeAux() {
		return chaveNfeAux;
	}

	public void setChaveNfeAux(String chaveNfeAux) {
		this.chaveNfeAux = chaveNfeAux;
	}

	// Lazy and without cascade: the manifesto must already be persistent when this item is saved.
	@ManyToOne(targetEntity=ManifestoCteEletronico.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_MAN_CTE_ELETRONICO")
	@DinamycReportMethods(name="Manifesto CTe Eletronico")
	@ForeignKey(name = "FK_ITEM_NFE_MANU_MAN_CTE_MAN")
	public ManifestoCteEletronico getManifestoCteEletronico() {
		return manifestoCteEletronico;
	}

	public void setManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
		this.manifestoCteEletronico = manifestoCteEletronico;
	}

	// Each UF and Cidade pair is set independently through its own foreign key column. Nothing
	// here checks that a Cidade belongs to the UF beside it.
	@ManyToOne(targetEntity=UnidadeFederativa.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_UF_ORIGEM")
	@DinamycReportMethods(name="Unidade Federativa Origem")
	@ForeignKey(name = "FK_ITEM_NFE_MANU_MAN_CTE_UF")
	public UnidadeFederativa getUfOrigem() {
		return ufOrigem;
	}

	public void setUfOrigem(UnidadeFederativa ufOrigem) {
		this.ufOrigem = ufOrigem;
	}

	@ManyToOne(targetEntity=Cidade.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_CIDADE_ORIGEM")
	@DinamycReportMethods(name="Cidade Origem")
	@ForeignKey(name = "FK_ITEM_NFE_MANU_MAN_CTE_CDO")
	public Cidade getCidadeOrigem() {
		return cidadeOrigem;
	}

	public void setCidadeOrigem(Cidade cidadeOrigem) {
		this.cidadeOrigem = cidadeOrigem;
	}

	@ManyToOne(targetEntity=UnidadeFederativa.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_UF_DESTINO")
	@DinamycReportMethods(name="Unidade Federativa Destino")
	@ForeignKey(name = "FK_ITEM_NFE_MANU_MAN_CTE_UFD")
	public UnidadeFederativa getUfDestino() {
		return ufDestino;
	}

	public void setUfDestino(UnidadeFederativa ufDestino) {
		this.ufDestino = ufDestino;
	}

	@ManyToOne(targetEntity=Cidade.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_CIDADE_DESTINO")
	@DinamycReportMethods(name="Cidade Destino")
	@ForeignKey(name = "FK_ITEM_NFE_MANU_MAN_CTE_CDD")
	public Cidade getCidadeDestino() {
		return cidadeDestino;
	}

	public void setCidadeDestino(Cidade cidadeDestino) {
		this.cidadeDestino = cidadeDestino;
	}

	@ManyToOne(targetEntity=UnidadeFederativa.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_UF_DESCARREGAMENTO")
	@DinamycReportMethods(name="UF Descarregamento")
	@ForeignKey(name = "FK_ITEM_NFE_MAN_MAN_CTE_UF_DES")
	public UnidadeFederativa getUfDescarregamento() {
		return ufDescarregamento;
	}

	public void setUfDescarregamento(UnidadeFederativa ufDescarregamento) {
		this.ufDescarregamento = ufDescarregamento;
	}

	@ManyToOne(targetEntity=Cidade.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_CIDADE_DESCARREGAMENTO")
	@DinamycReportMethods(name="Cidade Descarregamento")
	@ForeignKey(name = "FK_ITEM_NFE_MAN_MAN_CTE_CID_DES")
	public Cidade getCidadeDescarregamento() {
		return cidadeDescarregamento;
	}
	
	public void setCidadeDescarregamento(Cidade cidadeDescarregamento) {
		this.cidadeDescarregamento = cidadeDescarregamento;
	}

	@Column(name="VALOR_MERCADORIA", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name="Valor Mercadoria")
	public Double getValorMercadoria() {
		return valorMercadoria;
	}

	public void setValorMercadoria(Double valorMercadoria) {
		this.valorMercadoria = valorMercadoria;
	}

	@Column(name="PESO_CARGA", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name="Peso Carga")
	public Double getPesoCarga() {
		return pesoCarga;
	}

	public void setPesoCarga(Double pesoCarga) {
		this.pesoCarga = pesoCarga;
	}

	// Unlike the sibling entities, this has no fallback for a null id. EqualsBuilder treats two
	// nulls as equal, so any two unsaved items are equal. For example, two new items with
	// different chaveNfe values both have a null id and compare equal.
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ItemNfeManualManifestoCteEletronico))
			return false;
		ItemNfeManualManifestoCteEletronico castOther = (ItemNfeManualManifestoCteEletronico) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// All unsaved items share the hash of a null id, which matches the equality rule above.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
