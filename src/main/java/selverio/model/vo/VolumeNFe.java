/*
 * Maps one row of VOLUME_nfe, a volume belonging to a NotaFiscalPropria, with its Embalagem,
 * count, net and gross weights, marca and a list of LacreVolumeNFe entries. The LacreVolumeNFe
 * side owns that link and the entries cascade with the volume. The invoice link is lazy, while the
 * Embalagem link loads eagerly. Identity follows the generated id once the compared object has
 * one, and object identity before that.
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
@Table(name = "VOLUME_nfe")
@DinamycReportClass(name = "Volume NFe")
public class VolumeNFe implements Serializable{

	private Long identificador;
	private Embalagem embalagem;
	private Long numeroVolume;
	private Integer quantidade = 0;
	private Double pesoLiquido = 0d;
	private Double pesoBruto = 0d;
	private String marca;
	private NotaFiscalPropria notaFiscalPropria;
	private List<LacreVolumeNFe> lacres;

	/**
	 * Starts numeroVolume at 0 and lacres as an empty list so callers can add entries at once;
	 * quantidade and both weights start at 0 through their field initializers, matching the
	 * not-null weight columns.
	 */
	public VolumeNFe() {
		super();
		this.numeroVolume = 0l;
		this.lacres = new ArrayList<LacreVolumeNFe>();
	}

	@Id
	@Column(name = "ID_VOLUME_NFE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_VOLUME_NFE")
	@DinamycReportMethods(name = "Id. Volume NFe")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "numero_volume")
	@DinamycReportMethods(name = "Numero Volume")
	public Long getNumeroVolume() {
		return numeroVolume;
	}

	public void setNumeroVolume(Long numeroVolume) {
		this.numeroVolume = numeroVolume;
	}

	@Column(name = "peso_liquido", scale = 15, precision = 3, nullable = false)
	@DinamycReportMethods(name = "Peso Liquido")
	public Double getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(Double pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	@Column(name = "peso_bruto", scale = 15, precision = 3, nullable = false)
	@DinamycReportMethods(name = "Peso Bruto")
	public Double getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(Double pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	@ManyToOne
	@JoinColumn(name = "id_embalagem")
	@DinamycReportMethods(name = "Embalagem")
	@ForeignKey(name = "FK_VOLUME_NFE_EMBALAGEM")
	public Embalagem getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(Embalagem embalagem) {
		this.embalagem = embalagem;
	}

	@DinamycReportMethods(name = "Quantidade")
	@Column(name = "QUANTIDADE")
	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	@ManyToOne(targetEntity = NotaFiscalPropria.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name = "FK_VOLUME_NFE_NP")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	@Column(name = "marca", length = 75)
    @DinamycReportMethods(name = "Marca")
	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	/**
	 * mappedBy makes the volumeNFe property of LacreVolumeNFe the owner of the link, so an entry
	 * added here is stored against this volume only if its own volumeNFe is set too. Cascade ALL
	 * saves and deletes entries with the volume, and FetchMode.SELECT reads them in a separate
	 * query on first access.
	 */
	@OneToMany(mappedBy = "volumeNFe", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Cascade(org.hibernate.annotations.CascadeType.ALL)
	@Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Lacres")
	public List<LacreVolumeNFe> getLacres() {
		return lacres;
	}

	public void setLacres(List<LacreVolumeNFe> lacres) {
		this.lacres = lacres;
	}

	/**
	 * Object's toString prints the class name and the hex of hashCode(), which here comes from the
	 * id, so the text differs before and after the id is assigned.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Only the argument's id is checked for null. If it is null, the result falls back to
	 * same-instance identity; otherwise the ids are compared, so 5 against 5 is true and a null id
	 * on this side against 7 is false.
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof VolumeNFe))
			return false;

		VolumeNFe castOther = (VolumeNFe) other;

		if (castOther.getIdentificador() == null)
			return super.equals(other);

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
