package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * JPA entity for one SPED Fiscal record, mapped to table sped_fiscal. Mapping annotations sit on
 * the getters, so persistence goes through the getters and setters rather than the fields.
 */
@Entity
@Table(name = "sped_fiscal")
@DinamycReportClass(name = "SPED Fiscal")
public class SpedFiscal implements Serializable {

	private Long identificador;

	private Date dataInicial;

	private Date dataFinal;

	private Short tipoArquivo;

	private MotInventarioSped motInventarioSped;

	private Date dataInventario;

	private VersaoSpedFiscal versaoSpedFiscal;

	private Short tipoInventario;

	private Empresa empresa;

	private List<InventarioSped> inventarioSped = new ArrayList<InventarioSped>();

	private OutrasInfSpedFiscal outrasInfSped;

	private Short tipoBusca;

	private Short gerarBlocoK;

	private List<EstoqueEscrituradoSped> estoqueEscrituradoSped = new ArrayList<EstoqueEscrituradoSped>();

	private Short agruparComunProduacao;

	private Short gerarApuracaoIcmsDifal;

	public SpedFiscal() {

		// The Short flags and types start at 0 so that new records never persist nulls in these
		// columns. The meaning of other values is decided by the code that reads them.
		this.gerarBlocoK = 0;
		this.agruparComunProduacao = 0;
		this.gerarApuracaoIcmsDifal = 0;
		this.tipoArquivo = 0;
		this.tipoInventario = 0;
		this.tipoBusca = 0;

	}

	/**
	 * The id is drawn from sequence GEN_sped_fiscal and is null until the record is first
	 * persisted.
	 */
	@Id
	@Column(name = "ID_sped_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_sped_fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. SPED Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the date part, so any time of day is dropped on save.
	 * dataInicial and dataFinal bound the period covered.
	 */
	@Column(name = "data_inicial")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "data_final")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "tipo_arquivo")
	@DinamycReportMethods(name = "Tipo Arquivo")
	public Short getTipoArquivo() {
		return tipoArquivo;
	}

	public void setTipoArquivo(Short tipoArquivo) {
		this.tipoArquivo = tipoArquivo;
	}

	@Column(name = "data_inventario")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInventario", name = "Data Inventario") })
	@DinamycReportMethods(name = "Data Inventario")
	public Date getDataInventario() {
		return dataInventario;
	}

	public void setDataInventario(Date dataInventario) {
		this.dataInventario = dataInventario;
	}

	@ManyToOne
	@JoinColumn(name = "ID_mot_INV_SPED")
	@ForeignKey(name="FK_SPED_FISCAL_MOT_INV_SPED")
	@DinamycReportMethods(name = "Mot. Inventario SPED")
	public MotInventarioSped getMotInventarioSped() {
		return motInventarioSped;
	}

	/**
	 * The parameter name differs from the field, but it sets motInventarioSped.
	 */
	public void setMotInventarioSped(MotInventarioSped tipoInventarioSped) {
		this.motInventarioSped = tipoInventarioSped;
	}

	@ManyToOne
	@JoinColumn(name = "id_versao_sped_fiscal")
	@ForeignKey(name="FK_SPED_FISCAL_VER_SPED_FISCAL")
	@DinamycReportMethods(name = "Versao SPED Fiscal")
	public VersaoSpedFiscal getVersaoSpedFiscal() {
		return versaoSpedFiscal;
	}

	public void setVersaoSpedFiscal(VersaoSpedFiscal versaoSpedFiscal) {
		this.versaoSpedFiscal = versaoSpedFiscal;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SpedFiscal)) {
			return false;
		} else {
			SpedFiscal vo = (SpedFiscal) obj;
			// Equality rests only on identificador. Two unsaved instances (both null ids) compare
			// equal, and an instance's hash changes once the sequence assigns an id, so don't keep
			// unsaved objects in hash sets or maps.
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "tipo_inventario")
	@DinamycReportMethods(name = "Tipo Inventario")
	public Short getTipoInventario() {
		return tipoInventario;
	}

	public void setTipoInventario(Short tipoInventario) {
		this.tipoInventario = tipoInventario;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@ForeignKey(name="FK_SPED_FISCAL_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa") })
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The owning side is InventarioSped.spedFiscal. Each child must have its spedFiscal set, or
	 * the link is not written. DELETE_ORPHAN deletes rows removed from this list.
	 */
	@OneToMany(mappedBy = "spedFiscal")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Inventario SPED")
	public List<InventarioSped> getInventarioSped() {
		return inventarioSped;
	}

	/**
	 * Replacing the list instance on a managed entity can break orphan tracking. Clearing and
	 * refilling the existing list keeps it working.
	 */
	public void setInventarioSped(List<InventarioSped> inventarioSped) {
		this.inventarioSped = inventarioSped;
	}

	/**
	 * The foreign key is held by OutrasInfSpedFiscal.spedFiscal. Saving or deleting this record
	 * cascades to it.
	 */
	@OneToOne(mappedBy = "spedFiscal", cascade = javax.persistence.CascadeType.ALL)
	@DinamycReportMethods(name = "Outras Informacoes SPED")
	public OutrasInfSpedFiscal getOutrasInfSped() {
		return outrasInfSped;
	}

	public void setOutrasInfSped(OutrasInfSpedFiscal outrasInfSped) {
		this.outrasInfSped = outrasInfSped;
	}

	@Column(name = "tipo_busca")
	@DinamycReportMethods(name = "Tipo Busca")
	public Short getTipoBusca() {
		return tipoBusca;
	}

	public void setTipoBusca(Short tipoBusca) {
		this.tipoBusca = tipoBusca;
	}

	@Column(name = "GERAR_BLOCO_K")
	@DinamycReportMethods(name = "Gerar Bloco K")
	public Short getGerarBlocoK() {
		return gerarBlocoK;
	}

	public void setGerarBlocoK(Short gerarBlocoK) {
		this.gerarBlocoK = gerarBlocoK;
	}

	/**
	 * This has the same ownership and orphan-removal rules as inventarioSped.
	 * EstoqueEscrituradoSped.spedFiscal must point back here.
	 */
	@OneToMany(mappedBy = "spedFiscal")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Estoque Escriturado SPED")
	public List<EstoqueEscrituradoSped> getEstoqueEscrituradoSped() {
		return estoqueEscrituradoSped;
	}

	public void setEstoqueEscrituradoSped(List<EstoqueEscrituradoSped> estoqueEscrituradoSped) {
		this.estoqueEscrituradoSped = estoqueEscrituradoSped;
	}

	@Column(name = "agrupar_com_producao")
	@DinamycReportMethods(name = "Agrupar Comunicado Producao Bloco K")
	public Short getAgruparComunProduacao() {
		return agruparComunProduacao;
	}

	public void setAgruparComunProduacao(Short agruparComunProduacao) {
		this.agruparComunProduacao = agruparComunProduacao;
	}

	@Column(name = "gerar_ap_icms_difal")
	@DinamycReportMethods(name = "Gerar Apuracao Icms Difal")
	public Short getGerarApuracaoIcmsDifal() {
		return gerarApuracaoIcmsDifal;
	}

	public void setGerarApuracaoIcmsDifal(Short gerarApuracaoIcmsDifal) {
		this.gerarApuracaoIcmsDifal = gerarApuracaoIcmsDifal;
	}
}
