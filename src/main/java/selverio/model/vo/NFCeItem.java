package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NFCE_ITEM.
 */
@Entity
@Table(name = "NFCE_ITEM")
@QueryClassFinder(name = "NFCe Item")
@DinamycReportClass(name = "NFCe Item")
public class NFCeItem implements Serializable {

	private Long identificador;
	private NFCe nfce;
	private Produto produto;
	private Double valorTotal = 0.0;
	private Cfop cfop;
	private Double valorDesconto = 0.0;
	private Short status = 0;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_NFCE_ITEM")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_ITEM")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE")
	@ForeignKey(name = "FK_NFCE_ITEM_NFCE")
	@DinamycReportMethods(name = "Nfce")
	public NFCe getNfce() {
		return nfce;
	}

	public void setNfce(NFCe nfce) {
		this.nfce = nfce;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	@ForeignKey(name = "FK_NFCE_ITEM_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@Column(name = "VALOR_TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CFOP")
	@ForeignKey(name = "FK_NFCE_ITEM_CFOP")
	@DinamycReportMethods(name = "Cfop")
	public Cfop getCfop() {
		return cfop;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	@Column(name = "VALOR_DESCONTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NFCeItem)) {
			return false;
		}
		NFCeItem castOther = (NFCeItem) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
