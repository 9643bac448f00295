package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "pre_venda_cp_fiscal")
@DinamycReportClass(name = "Pre Venda Cupom Fiscal")
public class PreVendaCupomFiscal implements Serializable {

	private Long identificador;
	private Long nrPreVenda;
	private Short realizado;
	private Short tipoPreco;
	private String cpfCnpjCliente;
	private String nomeCliente;
	private Double valorTotal = 0.0;
	private Double valorAcrescimo = 0.0;
	private Double valorDesconto = 0.0;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private ConvenioCupomFiscal convenioCupomFiscal;
	private List<PedidoComercio> pedido;
	private List<ItemPreVendaCupomFiscal> itensPreVenda;
	private List<PagamentoPreVendaCupomFiscal> pagamentoPreVendaCupomFiscal;
	private CupomFiscal cupomFiscal;
	private Pessoa pessoa;

	public PreVendaCupomFiscal() {
		realizado = 0;
		pedido = new ArrayList<PedidoComercio>();
		itensPreVenda = new ArrayList<ItemPreVendaCupomFiscal>();
		pagamentoPreVendaCupomFiscal = new ArrayList<PagamentoPreVendaCupomFiscal>();
		tipoPreco = 0;
	}

	@Id
	@Column(name = "ID_pre_venda_cp_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pre_venda_cp_fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "nr_pre_venda")
	@Generated(GenerationTime.ALWAYS)
	public Long getNrPreVenda() {
		return nrPreVenda;
	}

	@OneToMany(mappedBy = "preVendaCupomFiscal", fetch = FetchType.EAGER)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	public List<ItemPreVendaCupomFiscal> getItensPreVenda() {
		return itensPreVenda;
	}

	@OneToMany(mappedBy = "preVendaCupomFiscal", cascade = javax.persistence.CascadeType.ALL, fetch = FetchType.EAGER)
	@Cascade(value = { CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	public List<PagamentoPreVendaCupomFiscal> getPagamentoPreVendaCupomFiscal() {
		return pagamentoPreVendaCupomFiscal;
	}

	@Column(name = "cpf_cnpj_cliente", length = 14)
	public String getCpfCnpjCliente() {
		return cpfCnpjCliente;
	}

	@Column(name = "nome_cliente", length = 60)
	public String getNomeCliente() {
		return nomeCliente;
	}

	@Column(name = "valor_total", scale = 15, precision = 2, nullable = false)
	public Double getValorTotal() {
		return valorTotal;
	}

	@Column(name = "valor_acrescimo", scale = 15, precision = 2)
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	@Column(name = "valor_desconto", scale = 15, precision = 2, nullable = false)
	public Double getValorDesconto() {
		return valorDesconto;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ConvenioCupomFiscal.class)
	@JoinColumn(name = "id_convenio_cupom_fiscal")
	@ForeignKey(name = "FK_PRE_VENDA_CP_FISCAL_CONVENIO")
	public ConvenioCupomFiscal getConvenioCupomFiscal() {
		return convenioCupomFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_PRE_VENDA_CP_FISCAL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Column(name = "realizado")
	public Short getRealizado() {
		return realizado;
	}

	@Column(name = "TIPO_PRECO")
	public Short getTipoPreco() {
		return tipoPreco;
	}

	@OneToMany(mappedBy = "preVendaCupomFiscal", fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.MERGE,
			javax.persistence.CascadeType.REFRESH })
	@Cascade(value = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Pedidos")
	public List<PedidoComercio> getPedido() {
		return pedido;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setNrPreVenda(Long nrPreVenda) {
		this.nrPreVenda = nrPreVenda;
	}

	public void setItensPreVenda(List<ItemPreVendaCupomFiscal> itensPreVenda) {
		this.itensPreVenda = itensPreVenda;
	}

	public void setPagamentoPreVendaCupomFiscal(List<PagamentoPreVendaCupomFiscal> pagamentoPreVendaCupomFiscal) {
		this.pagamentoPreVendaCupomFiscal = pagamentoPreVendaCupomFiscal;
	}

	public void setCpfCnpjCliente(String cpfCnpjCliente) {
		this.cpfCnpjCliente = cpfCnpjCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setConvenioCupomFiscal(ConvenioCupomFiscal convenioCupomFiscal) {
		this.convenioCupomFiscal = convenioCupomFiscal;
	}

	public void setTipoPreco(Short tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	public void setRealizado(Short realizado) {
		this.realizado = realizado;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setPedido(List<PedidoComercio> pedido) {
		this.pedido = pedido;
	}

	@Override
	public String toString() {
		return nrPreVenda != null ? "Pre-venda numero: " + nrPreVenda : super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof PreVendaCupomFiscal))
			return false;
		PreVendaCupomFiscal castOther = (PreVendaCupomFiscal) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

		return super.equals(other);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@OneToOne(mappedBy = "preVendaCupomFiscal", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Cupom Fiscal")
	public CupomFiscal getCupomFiscal() {
		return cupomFiscal;
	}

	public void setCupomFiscal(CupomFiscal cupomFiscal) {
		this.cupomFiscal = cupomFiscal;
	}

	@ManyToOne
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_PRE_VENDA_CP_FISCAL_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
