package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "LOTE_FCONT")
@DinamycReportClass(name = "Lote Fcont")
public class LoteFcont implements Serializable {

	private Long identificador;
	private LoteContabil loteContabil;
	private Long numeroLote;
	private Date dataLote;
	private Double valor;
	private TipoLancamentoFcont tipoLancamentoFcont;
	private List<LancamentoFcont> lancamentosFcont = new ArrayList<LancamentoFcont>();
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	public LoteFcont() {
		super();
		valor = 0.0;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOTE_FCONT")
	@Column(name = "ID_LOTE_FCONT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Lote Fcont")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = LoteContabil.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_lote_contabil")
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name = "FK_LOTE_FCONT_LOTE_CONT")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	@Column(name = "numero_lote")
	@Generated(value = GenerationTime.ALWAYS)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroLote", name = "Numero Lote Fcont") })
	@DinamycReportMethods(name = "Numero Lote")
	public Long getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(Long numeroLote) {
		this.numeroLote = numeroLote;
	}

	@Column(name = "data_lote")
	@Temporal(value = TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataLote", name = "Data Lote") })
	@DinamycReportMethods(name = "Data Lote")
	public Date getDataLote() {
		return dataLote;
	}

	public void setDataLote(Date data) {
		this.dataLote = data;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@ManyToOne(targetEntity = TipoLancamentoFcont.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_lancamento_fcont")
	@DinamycReportMethods(name = "Tipo Lancamento")
	@ForeignKey(name = "FK_LOTE_FCONT_TIPO_LANC")
	public TipoLancamentoFcont getTipoLancamentoFcont() {
		return tipoLancamentoFcont;
	}

	public void setTipoLancamentoFcont(TipoLancamentoFcont tipoLancamentoFcont) {
		this.tipoLancamentoFcont = tipoLancamentoFcont;
	}

	@OneToMany(mappedBy = "loteFcont", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Lancamentos Fcont")
	public List<LancamentoFcont> getLancamentosFcont() {
		return lancamentosFcont;
	}

	public void setLancamentosFcont(List<LancamentoFcont> lancamentosFcont) {
		this.lancamentosFcont = lancamentosFcont;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LOTE_FCONT_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_cadastro")
	@Temporal(value = TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LoteFcont))
			return false;
		if ((this.getIdentificador() == null) || (((LoteFcont) other).getIdentificador() == null))
			return super.equals(other);
		LoteFcont castOther = (LoteFcont) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getNumeroLote());
	}

}
