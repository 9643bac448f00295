/*
 * Maps one row of INUTILIZACAO_CIPP: a start and end number tied to one Empresa, one TipoInspecao
 * and one ControleNumeracaoInsp, plus a reason text and an optional cancellation date. The three
 * links are lazy many-to-one associations on non-nullable join columns, so each must be set before
 * the row is inserted. dataAtualizacao is the JPA version attribute, which guards concurrent
 * updates of the same row. Equality follows the database id once it exists and falls back to
 * reference identity before that.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INUTILIZACAO_CIPP")
@QueryClassFinder(name = "Inutilizacao CIPP")
@DinamycReportClass(name = "Inutilizacao CIPP")
public class InutilizacaoCipp implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private TipoInspecao tipoInspecao;
	private ControleNumeracaoInsp controleNumeracaoInsp;
	private Long numeroInicial;
	private Long numeroFinal;
	private String motivo;
	private Date dataCancelamento;
	
	/**
	 * Annotations on the getter make JPA use property access; the id is null until persist takes
	 * the next value of sequence GEN_INUTILIZACAO_CIPP.
	 */
	@Id
	@Column(name = "ID_INUTILIZACAO_CIPP", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INUTILIZACAO_CIPP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Geração Boleto Envio Em Massa")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy fetch means the returned object can be an uninitialized proxy; reading its fields needs
	 * the persistence session that loaded this entity to still be open.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_INUTIL_CIPP_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Not nullable, so it must be filled before insert; only the day part is stored.
	 */
	@Temporal(value = TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_INSPECAO", nullable = false)
	@QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "tipoInspecao.identificador", name = "Id. Tipo Inspecao"),
		@QueryFieldFinder(field = "tipoInspecao.descricao", name = "Tipo Inspecao")
	})
	@DinamycReportMethods(name = "Tipo de Inspecao")
	@ForeignKey(name = "FK_INUTIL_CIPP_TIP_INS")
	public TipoInspecao getTipoInspecao() {
		return tipoInspecao;
	}
	
	public void setTipoInspecao(TipoInspecao tipoInspecao) {
		this.tipoInspecao = tipoInspecao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTROLE_NUMERACAO_INSP", nullable = false)
	@QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "controleNumeracaoInsp.identificador", name = "Id. Controle Num. Inspecao"),
		@QueryFieldFinder(field = "controleNumeracaoInsp.descricao", name = "Controle Num. Inspecao")
	})
	@DinamycReportMethods(name = "Controle Numeracao Inspecao")
	@ForeignKey(name = "FK_INUTIL_CIPP_CRT_NUM")
	public ControleNumeracaoInsp getControleNumeracaoInsp() {
		return controleNumeracaoInsp;
	}
	
	public void setControleNumeracaoInsp(ControleNumeracaoInsp controleNumeracaoInsp) {
		this.controleNumeracaoInsp = controleNumeracaoInsp;
	}
	
	/**
	 * Nullable column, so a saved row may carry no start number; numeroFinal is mapped the same
	 * way.
	 */
	@Column(name = "NUMERO_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroInicial", name = "Numero Inicial")})
	@DinamycReportMethods(name = "Numero Inicial")
	public Long getNumeroInicial() {
		return numeroInicial;
	}
	
	public void setNumeroInicial(Long numeroInicial) {
		this.numeroInicial = numeroInicial;
	}
	
	@Column(name = "NUMERO_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroFinal", name = "Numero Final")})
	@DinamycReportMethods(name = "Numero Final")
	public Long getNumeroFinal() {
		return numeroFinal;
	}

	public void setNumeroFinal(Long numeroFinal) {
		this.numeroFinal = numeroFinal;
	}
	
	/**
	 * length 5000 sets the column size used when the schema is generated from this mapping.
	 */
	@Column(name = "MOTIVO", length = 5000)
	@DinamycReportMethods(name = "Motivo")
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	
	/**
	 * Nullable day-precision date; a row without one has no cancellation date recorded.
	 */
	@Temporal(value = TemporalType.DATE)
	@Column(name = "DATA_CANCELAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCancelamento", name = "Data Cancelamento") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCancelamento() {
		return dataCancelamento;
	}

	public void setDataCancelamento(Date dataCancelamento) {
		this.dataCancelamento = dataCancelamento;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof InutilizacaoCipp))
			return false;
		// The cast is safe here because the instanceof check above already returned false for
		// other types, including null.
		InutilizacaoCipp castOther = (InutilizacaoCipp) other;

		// If either side has no id yet, Object.equals decides, so an unsaved instance equals only
		// itself; otherwise the two ids are compared.
		if ((castOther.getIdentificador() == null) || (this.getIdentificador() == null))
			return super.equals(other);

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only the id, so all unsaved instances share one hash and the hash changes when
		// persist assigns the id; re-add such an instance to hash-based sets after saving.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
