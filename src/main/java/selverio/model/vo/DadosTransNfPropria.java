/*
 * Maps the transport data attached to one NotaFiscalPropria. That covers the transportador and
 * redespacho carriers, freight type, CFOP, the vehicle plate and two reboque plates with their UFs
 * and ANTT inscriptions, and the ICMS amounts on the transport service. Each link loads lazily and
 * is written from this side through its own join column; the invoice and freight type are
 * required. Plate setters convert to upper case, and all four amounts start at zero. Equality and
 * hashing rest on the identifier, with identity used while either side is unsaved.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DADOS_TRANS_NF_PR", uniqueConstraints = {@UniqueConstraint(columnNames = { "ID_DADOS_TRANS_NF_PR", "ID_NOTA_PROPRIA" }, name = "UNQ_DADOS_TRANS_NF_PR_0")})
@QueryClassFinder(name = "Dados Transportador NF Propria")
@DinamycReportClass(name = "Dados Transportador NF Propria")
public class DadosTransNfPropria implements Serializable {
	private Long identificador;
	private String inscricaoAntt;
	private String placaReboque1;
	private String placaReboque2;
	private String inscricaoAnttReboque1;
	private String inscricaoAnttReboque2;
	private Double aliquotaIcmsTrans;
	private Double valorServicoTrans;
	private TipoFrete tipoFrete;
	private Double valorBcIcmsServicoTrans;
	private Cfop cfop;
	private Transportador transportador;
	private Double valorIcmsTrans;
	private String ufPlacaReboque1;
	private String ufPlacaReboque2;
	private NotaFiscalPropria notaFiscalPropria;
	private Transportador redespacho;
	private String placaVeiculo;
	private String ufPlacaVeiculo;
	
	// Zeroing all four Double amounts means a fresh instance reports 0.0 for each one until a
	// setter stores another value, null included.
	public DadosTransNfPropria() {
		valorServicoTrans = 0.0;
		aliquotaIcmsTrans = 0.0;
		valorBcIcmsServicoTrans = 0.0;
		valorIcmsTrans = 0.0;
	}
	
	// Filled from sequence GEN_DADOS_TRANS_NF_PR on insert. It stays null until then, which
	// switches equals to identity.
	@Id
	@Column(name = "ID_DADOS_TRANS_NF_PR", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DADOS_TRANS_NF_PR")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	// The inscription columns take up to 20 characters, and their setters store values unchanged.
	@Column(name = "inscricao_antt", length = 20)
	@DinamycReportMethods(name = "Inscricao ANTT")
	public String getInscricaoAntt() {
		return inscricaoAntt;
	}
	
	// The column holds 8 characters. The setter upper-cases the value but does not trim it or
	// check its length.
	@Column(name = "placa_reboque1", length = 8)
	@DinamycReportMethods(name = "Placa Reboque 1")
	public String getPlacaReboque1() {
		return placaReboque1;
	}
	
	@Column(name = "placa_reboque2", length = 8)
	@DinamycReportMethods(name = "Placa Reboque 2")
	public String getPlacaReboque2() {
		return placaReboque2;
	}
	
	@Column(name = "inscricao_antt_reboque1", length = 20)
	@DinamycReportMethods(name = "Inscricao Reboque 1")
	public String getInscricaoAnttReboque1() {
		return inscricaoAnttReboque1;
	}
	
	@Column(name = "inscricao_antt_reboque2", length = 20)
	@DinamycReportMethods(name = "Inscricao Reboque 2")
	public String getInscricaoAnttReboque2() {
		return inscricaoAnttReboque2;
	}
	
	// Rate, base and amounts are independent doubles. Nothing here derives valorIcmsTrans from the
	// base and rate, so whoever sets them keeps them consistent.
	@Column(name = "aliquota_icms_trans", scale=15, precision=2)
	@DinamycReportMethods(name = "Aliquota Icms Transp.")
	public Double getAliquotaIcmsTrans() {
		return aliquotaIcmsTrans;
	}
	
	@Column(name = "valor_servico_trans", scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Servico Transporte")
	public Double getValorServicoTrans() {
		return valorServicoTrans;
	}
	
	// ID_TIPO_FRETE is not null, so a TipoFrete must be set before the row is saved.
	@ForeignKey(name="FK_dado_tr_nf_pro_tipo_frete")
	@JoinColumn(name = "ID_TIPO_FRETE", nullable = false)
	@ManyToOne(targetEntity = TipoFrete.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Tipo Frete")
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}
	
	@Column(name = "valor_bc_icms_trans", scale=15, precision=2)
	@DinamycReportMethods(name = "Valor BC Icms Transp.")
	public Double getValorBcIcmsServicoTrans() {
		return valorBcIcmsServicoTrans;
	}
	
	@ForeignKey(name="FK_dado_tr_nf_pro_cfop")
	@JoinColumn(name = "id_cfop")
	@ManyToOne(targetEntity = Cfop.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "CFOP")
	public Cfop getCfop() {
		return cfop;
	}
	
	// transportador and redespacho both reference Transportador through separate columns,
	// id_transportador and id_trans_redespacho. Either one may be left null.
	@ForeignKey(name="FK_dado_tr_nf_pro_transportador")
	@JoinColumn(name = "id_transportador")
	@ManyToOne(targetEntity = Transportador.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Transportador")
	public Transportador getTransportador() {
		return transportador;
	}
	
	@Column(name = "valor_icms_trans", scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Icms Transp.")
	public Double getValorIcmsTrans() {
		return valorIcmsTrans;
	}
	
	@Column(name = "uf_placa_reboque1", length = 2)
	@DinamycReportMethods(name = "UF Placa Reboque 1")
	public String getUfPlacaReboque1() {
		return ufPlacaReboque1;
	}
	
	@Column(name = "uf_placa_reboque2", length = 2)
	@DinamycReportMethods(name = "UF Placa Reboque 2")
	public String getUfPlacaReboque2() {
		return ufPlacaReboque2;
	}
	
	// A one-to-one link owned here through ID_NOTA_PROPRIA, which is not null, so the invoice must
	// be set before saving. Because it loads lazily, the getter may return a proxy.
	@ForeignKey(name="FK_dado_tr_nf_pro_nf_propria")
	@JoinColumn(name = "ID_NOTA_PROPRIA", nullable = false)
	@OneToOne(targetEntity = NotaFiscalPropria.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}
	
	@ForeignKey(name="FK_dado_tr_nf_pro_trans_redesp")
	@JoinColumn(name = "id_trans_redespacho")
	@ManyToOne(targetEntity = Transportador.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Transportador Redespacho")
	public Transportador getRedespacho() {
		return redespacho;
	}
	
	@Column(name = "placa_veiculo", length = 8)
	@DinamycReportMethods(name = "Placa Veiculo")
	public String getPlacaVeiculo() {
		return placaVeiculo;
	}
	
	@Column(name = "uf_placa_veiculo", length=2)
	@DinamycReportMethods(name = "UF Placa Veiculo")
	public String getUfPlacaVeiculo() {
		return ufPlacaVeiculo;
	}
	
	// Normally left to the sequence. Setting it by hand changes both equality and the hash code.
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public void setInscricaoAntt(String inscricaoAntt) {
		this.inscricaoAntt = inscricaoAntt;
	}
	// Upper-cases a non-null plate before storing it, so abc1234 is kept as ABC1234. Null is
	// stored as null.
	public void setPlacaReboque1(String placaReboque1) {
		if (placaReboque1 != null) {
			placaReboque1 = placaReboque1.toUpperCase();
		}
		this.placaReboque1 = placaReboque1;
	}
	public void setPlacaReboque2(String placaReboque2) {
		if (placaReboque2 != null) {
			placaReboque2 = placaReboque2.toUpperCase();
		}
		this.placaReboque2 = placaReboque2;
	}
	public void setInscricaoAnttReboque1(String inscricaoAnttReboque1) {
		this.inscricaoAnttReboque1 = inscricaoAnttReboque1;
	}
	public void setInscricaoAnttReboque2(String inscricaoAnttReboque2) {
		this.inscricaoAnttReboque2 = inscricaoAnttReboque2;
	}
	public void setAliquotaIcmsTrans(Double aliquotaIcmsTrans) {
		this.aliquotaIcmsTrans = aliquotaIcmsTrans;
	}
	public void setValorServicoTrans(Double valorServicoTrans) {
		this.valorServicoTrans = valorServicoTrans;
	}
	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}
	public void setValorBcIcmsServicoTrans(Double valorBcIcmsServicoTrans) {
		this.valorBcIcmsServicoTrans = valorBcIcmsServicoTrans;
	}
	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}
	public void setTransportador(Transportador transportador) {
		this.transportador = transportador;
	}
	public void setValorIcmsTrans(Double valorIcmsTrans) {
		this.valorIcmsTrans = valorIcmsTrans;
	}
	// Stored as given, with no upper-casing, unlike the plate setters.
	public void setUfPlacaReboque1(String ufPlacaReboque1) {
		this.ufPlacaReboque1 = ufPlacaReboque1;
	}
	public void setUfPlacaReboque2(String ufPlacaReboque2) {
		this.ufPlacaReboque2 = ufPlacaReboque2;
	}
	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}
	public void setRedespacho(Transportador redespacho) {
		this.redespacho = redespacho;
	}
	// The vehicle plate gets the same upper-casing. String.toUpperCase() without arguments follows
	// the JVM's default locale.
	public void setPlacaVeiculo(String placaVeiculo) {
		if (placaVeiculo != null) {
			placaVeiculo = placaVeiculo.toUpperCase();
		}
		this.placaVeiculo = placaVeiculo;
	}
	public void setUfPlacaVeiculo(String ufPlacaVeiculo) {
		this.ufPlacaVeiculo = ufPlacaVeiculo;
	}
	
	// Metodos toString, equals e hashCode.
	@Override
	public String toString() {
		// Yields Object's class name plus the hex hash, and that hash comes from identificador.
		// Identificador 5 prints as selverio.model.vo.DadosTransNfPropria@27a, since 634 is
		// 0x27a.
		return super.toString();
	}
	
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof DadosTransNfPropria)) {
			return false;
		}
		// Falls back to Object.equals, meaning the same instance only, when either id is missing.
		// Once both sides have ids, equal ids mean equal objects even when they were loaded
		// separately.
		if ((this.getIdentificador() == null) || (((DadosTransNfPropria)other).getIdentificador() == null)) {
			return super.equals(other);
		}
		DadosTransNfPropria castOther = (DadosTransNfPropria) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Based only on identificador: 629 while unsaved, and 629 plus the Long's hash after that.
		// For id 12, that gives 641.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
