/*
 * Maps one row of EMBALAGEM_EXPEDICAO, which ties an Embalagem type to an Expedicao. It records
 * gross and net weight, volume and volume used, the checking user and time, a package number, and
 * the items the package holds. The package owns its ItemEmbalagemExpedicao rows: the collection is
 * mapped by their embalagemExpedicao property and cascades every operation with orphan deletion,
 * so items removed from the list are deleted when the package is flushed. Equality uses the
 * generated identifier once both sides have one, and object identity before that.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EMBALAGEM_EXPEDICAO")
@DinamycReportClass(name = "Embalagem Expedição")
public class EmbalagemExpedicao implements Serializable {

	private Long identificador;

	private Short lacraEmbalagem;

	private Double pesoBruto;

	private Double pesoLiquido;

	private Double volume;

	private Short opcaoCaixa;

	private Double volumeUtilizado;

	private Usuario usuario;

	private Date dataConferencia;

	/**
	 * Starts as an empty list so items can be added before the entity is saved. Each added item
	 * must also point back to this package, because the owning side of the link is the item's
	 * embalagemExpedicao property.
	 */
	private List<ItemEmbalagemExpedicao> itemEmbalagemExpedicao = new ArrayList<ItemEmbalagemExpedicao>();

	private Embalagem embalagem;

	private Expedicao expedicao;

	private Integer nrEmbalagem = 0;

	private EmbalagemProducaoOS embalagemProdOS;

	/**
	 * Zeroes the weights, the volumes and both Short flags, so the not-null VOLUME and
	 * VOLUME_UTILIZADO columns have values on insert. nrEmbalagem starts at 0 from its field
	 * initializer, while usuario, the date and all links stay null.
	 */
	public EmbalagemExpedicao() {
		this.volumeUtilizado = 0.0;
		this.volume = 0.0;
		this.pesoLiquido = 0.0;
		this.pesoBruto = 0.0;
		this.lacraEmbalagem = 0;
		this.opcaoCaixa = 0;
	}

	@Id
	@Column(name = "ID_EMBALAGEM_EXPEDICAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EMBALAGEM_EXPEDICAO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "LACRA_EMBALAGEM")
	@DinamycReportMethods(name = "Lacra Embalagem")
	public Short getLacraEmbalagem() {
		return lacraEmbalagem;
	}

	public void setLacraEmbalagem(Short lacraEmbalagem) {
		this.lacraEmbalagem = lacraEmbalagem;
	}

	@Column(name = "PESO_BRUTO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Peso Bruto")
	public Double getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(Double pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	@Column(name = "PESO_LIQUIDO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Peso Líquido")
	public Double getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(Double pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	@Column(name = "VOLUME", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Volume")
	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	@Column(name = "VOLUME_UTILIZADO", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Volume Utilizado")
	public Double getVolumeUtilizado() {
		return volumeUtilizado;
	}

	public void setVolumeUtilizado(Double volumeUtilizado) {
		this.volumeUtilizado = volumeUtilizado;
	}

	@ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuário")
	@ForeignKey(name="FK_EMBALAGEM_EXPEDICAO_2")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Column(name = "DATA_CONFERENCIA")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Conferência")
	public Date getDataConferencia() {
		return dataConferencia;
	}

	public void setDataConferencia(Date dataConferencia) {
		this.dataConferencia = dataConferencia;
	}

	/**
	 * Cascade is declared through both the JPA attribute and Hibernate's own annotation, and the
	 * latter adds DELETE_ORPHAN. With FetchMode.SELECT, the items load in a separate query when
	 * the lazy list is first touched.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "embalagemExpedicao", cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Embalagem Expedição")
	public List<ItemEmbalagemExpedicao> getItemEmbalagemExpedicao() {
		return itemEmbalagemExpedicao;
	}

	public void setItemEmbalagemExpedicao(List itemEmbalagemExpedicao) {
		this.itemEmbalagemExpedicao = itemEmbalagemExpedicao;
	}

	@ManyToOne(targetEntity = Embalagem.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMBALAGEM")
	@DinamycReportMethods(name = "Embalagem")
	@ForeignKey(name="FK_EMBALAGEM_EXPEDICAO_3")
	public Embalagem getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(Embalagem embalagem) {
		this.embalagem = embalagem;
	}

	@Override
	public boolean equals(Object other) {

		if (!(other instanceof EmbalagemExpedicao))
			return false;
		EmbalagemExpedicao castOther = (EmbalagemExpedicao) other;

		// Ids are compared only when both are set. For example, two new packages with null ids
		// fall through to Object.equals and are equal only if they are the same instance, while
		// two packages both with id 7 are equal.
		if ((castOther.getIdentificador() != null) && (this.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Hashes only the id. Every unsaved package therefore shares the hash of a null id, which
		// stays consistent with the identity fallback in equals.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Reads the name through getEmbalagem, so an Embalagem must be set. If it is a lazy proxy, the
	 * session must still be open.
	 */
	public String toString() {
		return this.getEmbalagem().getNome();
	}

	/**
	 * Not mapped; it delegates to getIdentificador.
	 */
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	@ManyToOne(targetEntity = Expedicao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EXPEDICAO")
	@DinamycReportMethods(name = "Expedição")
	@ForeignKey(name="FK_EMBALAGEM_EXPEDICAO_1")
	public Expedicao getExpedicao() {
		return expedicao;
	}

	public void setExpedicao(Expedicao expedicao) {
		this.expedicao = expedicao;
	}

	@Column(name = "opcao_caixa")
	@DinamycReportMethods(name = "Opção Caixa")
	public Short getOpcaoCaixa() {
		return opcaoCaixa;
	}

	public void setOpcaoCaixa(Short opcaoCaixa) {
		this.opcaoCaixa = opcaoCaixa;
	}

	@Column(name = "nr_embalagem")
	@DinamycReportMethods(name = "Núm. Embalagem")
	public Integer getNrEmbalagem() {
		return nrEmbalagem;
	}

	public void setNrEmbalagem(Integer nrEmbalagem) {
		this.nrEmbalagem = nrEmbalagem;
	}
	
	/**
	 * Unlike the other links, this one keeps the default eager fetch of ManyToOne, so loading a
	 * package also loads its EmbalagemProducaoOS.
	 */
	@ManyToOne
	@JoinColumn(name="id_embalagem_prod_os")
	@DinamycReportMethods(name="Embalagem Producao OS")
	@ForeignKey(name="FK_EMBALAGEM_EXPEDICAO_EMB_PR_O")
	public EmbalagemProducaoOS getEmbalagemProdOS() {
		return embalagemProdOS;
	}

	public void setEmbalagemProdOS(EmbalagemProducaoOS embalagemProdOS) {
		this.embalagemProdOS = embalagemProdOS;
	}
}
