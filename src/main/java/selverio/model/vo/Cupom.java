/*
 * Maps one row of the cupom table: the numbers nrCOO, nrGNF, nrCCF and nrCDC, the emission date
 * and time, and links to Empresa, ImpressoraFiscal and ControleCaixaFiscal. The pair of COO number
 * and printer must be unique, both in the table constraint and in the sync keys on the class.
 * CupomFiscal, CupomNaoFiscal and PagamentoCupomFiscal each point back through their own cupom
 * property, so those sides hold the foreign keys and this class only mirrors them. Equality,
 * hashing and toString rest on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.synchronization.RequiredSync;
import contatocore.anotations.synchronization.SyncUniqueKeys;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@QueryClassFinder(name = "Cupom")
@Table(name = "cupom", uniqueConstraints = { @UniqueConstraint(columnNames = { "NR_COO", "ID_IMPRESSORA_FISCAL" }) })
@RequiredSync(required = true, generateID = true, mappedBy = "cupomFiscal")
@SyncUniqueKeys(keys = { "nrCOO", "impressoraFiscal.identificador" })
@DinamycReportClass(name = "Cupom")
public class Cupom implements Serializable {

	private Long identificador;
	private Long nrCOO, nrGNF, nrCCF, nrCDC;
	private Short tipo;
	private Date dataEmissao, horaEmissao;
	private Date dataMovimentacao;
	private String nrFabricacaoECF, codigoMD5, sigla;
	private Empresa empresa;
	private CupomFiscal cupomFiscal;
	private ImpressoraFiscal impressoraFiscal;
	// Starts as an empty list so a new coupon can take payments without a null check; on load
	// Hibernate passes its own collection to the setter.
	private List<PagamentoCupomFiscal> pagamentoCupomFiscal = new ArrayList<PagamentoCupomFiscal>();
	private CupomNaoFiscal cupomNaoFiscal;
	private ControleCaixaFiscal controleCaixaFiscal;

	// Sets tipo to 0 so a new coupon never has a null type before a caller chooses one.
	public Cupom() {
		this.tipo = 0;
	}

	@Id
	@Column(name = "ID_cupom")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cupom")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "NR_COO")
	public Long getNrCOO() {
		return nrCOO;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_MOVIMENTACAO")
	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	@Column(name = "TIPO")
	public Short getTipo() {
		return tipo;
	}

	// Saving or deleting a Cupom cascades to its payments, and DELETE_ORPHAN deletes a payment
	// once it is removed from this list. The foreign key belongs to PagamentoCupomFiscal.cupom, so
	// each added payment must also have its cupom set; the list is read by a separate select on
	// first access, which needs an open session.
	@OneToMany(mappedBy = "cupom", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.PERSIST })
	@Fetch(value = FetchMode.SELECT)
	public List<PagamentoCupomFiscal> getPagamentoCupomFiscal() {
		return pagamentoCupomFiscal;
	}

	@ManyToOne
	@JoinColumn(name = "id_impressora_fiscal")
	@ForeignKey(name = "FK_cupom_imp_fiscal")
	public ImpressoraFiscal getImpressoraFiscal() {
		return impressoraFiscal;
	}

	// The emission moment is split: this column keeps only the date and HORA_EMISSAO keeps only
	// the time of day, so both values are needed to rebuild it.
	@Column(name = "DATA_EMISSAO")
	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	@Column(name = "HORA_EMISSAO")
	@Temporal(TemporalType.TIME)
	public Date getHoraEmissao() {
		return horaEmissao;
	}

	@Column(name = "NR_GNF")
	public Long getNrGNF() {
		return nrGNF;
	}

	@Column(name = "NR_CCF")
	public Long getNrCCF() {
		return nrCCF;
	}

	@Column(name = "NR_CDC")
	public Long getNrCDC() {
		return nrCDC;
	}

	// Column lengths cap these strings at 20, 32 and 2 characters in the generated schema.
	@Column(name = "NR_FABRICACAO_ECF", length = 20)
	public String getNrFabricacaoECF() {
		return nrFabricacaoECF;
	}

	@Column(name = "codigo_MD5", length = 32)
	public String getCodigoMD5() {
		return codigoMD5;
	}

	@Column(name = "sigla", length = 2)
	public String getSigla() {
		return sigla;
	}

	// Loaded lazily as a proxy, so reading its fields after the session closes can fail; the other
	// many-to-one links here use the default eager fetch.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@ForeignKey(name = "FK_cupom_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	// Inverse side keyed by CupomFiscal.cupom, so calling setCupomFiscal alone writes nothing to
	// the database.
	@OneToOne(mappedBy = "cupom", fetch = FetchType.LAZY)
	public CupomFiscal getCupomFiscal() {
		return cupomFiscal;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setNrCOO(Long nrCOO) {
		this.nrCOO = nrCOO;
	}

	public void setNrGNF(Long nrGNF) {
		this.nrGNF = nrGNF;
	}

	public void setNrCCF(Long nrCCF) {
		this.nrCCF = nrCCF;
	}

	public void setNrCDC(Long nrCDC) {
		this.nrCDC = nrCDC;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public void setHoraEmissao(Date horaEmissao) {
		this.horaEmissao = horaEmissao;
	}

	public void setDataMovimentacao(Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}

	public void setNrFabricacaoECF(String nrFabricacaoECF) {
		this.nrFabricacaoECF = nrFabricacaoECF;
	}

	public void setCodigoMD5(String codigoMD5) {
		this.codigoMD5 = codigoMD5;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setImpressoraFiscal(ImpressoraFiscal impressoraFiscal) {
		this.impressoraFiscal = impressoraFiscal;
	}

	// On a loaded Cupom change the contents of the current list instead of passing a new one,
	// since orphan removal works through the collection Hibernate supplied.
	public void setPagamentoCupomFiscal(List<PagamentoCupomFiscal> pagamentoCupomFiscal) {
		this.pagamentoCupomFiscal = pagamentoCupomFiscal;
	}

	public void setCupomFiscal(CupomFiscal cupomFiscal) {
		this.cupomFiscal = cupomFiscal;
	}

	// EqualsBuilder treats two null ids as equal, so any two unsaved coupons compare equal here;
	// saved coupons match only on the same identificador.
	public boolean equals(Object other) {
		if (!(other instanceof Cupom))
			return false;
		Cupom castOther = (Cupom) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Depends on identificador alone, so every unsaved coupon shares one hash and the value
	// changes when the id is assigned.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints the id when set and falls back to Object's class-and-hash text for unsaved
		// coupons.
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	@OneToOne(mappedBy = "cupom", fetch = FetchType.LAZY)
	public CupomNaoFiscal getCupomNaoFiscal() {
		return cupomNaoFiscal;
	}

	public void setCupomNaoFiscal(CupomNaoFiscal cupomNaoFiscal) {
		this.cupomNaoFiscal = cupomNaoFiscal;
	}

	@ManyToOne
	@JoinColumn(name = "id_controle_caixa_fiscal")
	@ForeignKey(name = "FK_cupom_cont_caixa_Fiscal")
	public ControleCaixaFiscal getControleCaixaFiscal() {
		return controleCaixaFiscal;
	}

	public void setControleCaixaFiscal(ControleCaixaFiscal controleCaixaFiscal) {
		this.controleCaixaFiscal = controleCaixaFiscal;
	}

}
