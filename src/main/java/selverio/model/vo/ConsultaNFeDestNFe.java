/*
 * Maps one document row of consulta_nfe_dest_nfe, which a unique constraint allows only once per
 * chave_nfe value, together with issuer identification, emission data, value and a digest string.
 * It links many-to-one to a SituacaoDocumento, a SituacaoManifestoNFe and the owning
 * ConsultaNFeDest batch, and owns two child lists, manifest events and correction letters, each
 * cascaded with the row. As in the batch class, annotations on the getters make Hibernate go
 * through the accessors, and equality follows the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * The constraint makes the database reject a second row with the same chave_nfe, so inserting an
 * already stored key fails at flush rather than in this class.
 */
@Entity
@Table(name = "consulta_nfe_dest_nfe",uniqueConstraints={@UniqueConstraint(name="UNQ1_CONSULTA_NFE_DES_NFE_CHAVE",columnNames={"CHAVE_NFE"})})
@QueryClassFinder(name = "Consulta NFe Destinadas")
@DinamycReportClass(name = "Consulta NFe Destinadas")

public class ConsultaNFeDestNFe implements Serializable {

	private Long identificador;
	private String nsuDocFiscal;
	private String chNFe;
    // The getter getCNPJCpf yields property name CNPJCpf, since JavaBeans leaves a name unchanged
    // when its first two letters are uppercase; query paths such as consultaNfeDestNFe.CNPJCpf
    // depend on that spelling.
    private String CNPJCpf;
    private String inscEst;
    private String nomeEmitente;
    // Emission date is kept as text of up to 15 characters, so it is not parsed or checked as a
    // date here.
    private String dataEmissao;
    // Both start at zero for new rows; valor_nf is declared not null, so setting valorNF to null
    // makes the insert or update fail.
    private Short tipoOperacao = 0;
    private Double valorNF=0.0;
    private String digVal;
    private SituacaoDocumento situacaoNFe;
    private SituacaoManifestoNFe situacaoManifestoNFe;
    private ConsultaNFeDest consultaNFeDest;
    private List<EvtNFeManifestoDest> eventoNfeManifesto = new ArrayList<EvtNFeManifestoDest>();
    private String nrNota;
    private List<ConsultaNFeDestNFeCCe> cartaCorrecao = new ArrayList<ConsultaNFeDestNFeCCe>();

	// Null until the generator named sequence draws a value from GEN_consulta_nfe_dest_nfe on
	// save.
	@Id
	@Column(name = "ID_consulta_nfe_dest_nfe")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_consulta_nfe_dest_nfe")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "numero_nsu_doc_fiscal", length = 15)
	@DinamycReportMethods(name = "Numero NSU")
	public String getNsuDocFiscal() {
		return nsuDocFiscal;
	}

	public void setNsuDocFiscal(String nsuDocFiscal) {
		this.nsuDocFiscal = nsuDocFiscal;
	}

	// Column length 44 matches the size given for this path in the query annotations of
	// ConsultaNFeDestNFeAut.
	@Column(name = "chave_nfe", length = 44)
	@DinamycReportMethods(name = "Chave NFe")
	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	@Column(name = "cnpj_cpf", length = 14)
	@DinamycReportMethods(name = "Cnpj CPF")
	public String getCNPJCpf() {
		return CNPJCpf;
	}

	public void setCNPJCpf(String cNPJCpf) {
		CNPJCpf = cNPJCpf;
	}

	@Column(name = "nome_emitente", length = 255)
	@DinamycReportMethods(name = "Nome Emitente")
	public String getNomeEmitente() {
		return nomeEmitente;
	}

	public void setNomeEmitente(String nomeEmitente) {
		this.nomeEmitente = nomeEmitente;
	}

	@Column(name = "data_emissao", length = 15)
	@DinamycReportMethods(name = "Data Emissao")
	public String getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Column(name = "tipo_operacao")
	@DinamycReportMethods(name = "Tipo Operacao")
	public Short getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(Short tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	@Column(name = "valor_nf", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor NF")
	public Double getValorNF() {
		return valorNF;
	}

	public void setValorNF(Double valorNF) {
		this.valorNF = valorNF;
	}

	@Column(name = "dig_val", length = 100)
	@DinamycReportMethods(name = "Dig Value")
	public String getDigVal() {
		return digVal;
	}

	public void setDigVal(String digVal) {
		this.digVal = digVal;
	}

	// Neither status link cascades, so the SituacaoDocumento and SituacaoManifestoNFe referenced
	// must already be persisted.
	@ManyToOne
	@JoinColumn(name = "id_situacao_nfe")
	@DinamycReportMethods(name = "Situação NFe")
	@ForeignKey(name="FK_cons_nfe_dest_nf_sit_nfe")
	public SituacaoDocumento getSituacaoNFe() {
		return situacaoNFe;
	}

	public void setSituacaoNFe(SituacaoDocumento situacaoNFe) {
		this.situacaoNFe = situacaoNFe;
	}

	@ManyToOne
	@JoinColumn(name = "id_situacao_manifesto_nfe")
	@DinamycReportMethods(name = "Situacao Manifesto")
	@ForeignKey(name="FK_cons_nfe_dest_nf_sit_man_n")
	public SituacaoManifestoNFe getSituacaoManifestoNFe() {
		return situacaoManifestoNFe;
	}

	public void setSituacaoManifestoNFe(SituacaoManifestoNFe situacaoManifestoNFe) {
		this.situacaoManifestoNFe = situacaoManifestoNFe;
	}
	
	// This side writes id_consulta_nfe_dest; the batch is not cascaded from here, so it must be
	// saved first or in the same flush through its own cascade.
	@ManyToOne
	@JoinColumn(name = "id_consulta_nfe_dest")
	@DinamycReportMethods(name = "Consulta NFe Destinadas")
	@ForeignKey(name="FK_cons_nfe_dest_nf_cons_nfe_d")
	public ConsultaNFeDest getConsultaNFeDest() {
		return consultaNFeDest;
	}

	public void setConsultaNFeDest(ConsultaNFeDest consultaNFeDest) {
		this.consultaNFeDest = consultaNFeDest;
	}
	
	@Column(name = "insc_est", length = 15)
	@DinamycReportMethods(name = "Inscricao estadual")
	public String getInscEst() {
		return inscEst;
	}

	public void setInscEst(String inscEst) {
		this.inscEst = inscEst;
	}
	
	// Identifiers decide equality only when both are set; otherwise the check falls back to
	// Object.equals, so an unsaved row equals only itself.
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConsultaNFeDestNFe))
			return false;
		ConsultaNFeDestNFe vo = (ConsultaNFeDestNFe) obj;
		if ((this.getIdentificador() != null) && (vo.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		} else {
			return super.equals(obj);
		}
	}

	// The hash is the same for every null identifier and changes once one is assigned, so add
	// unsaved rows to hash-based collections only after saving.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// mappedBy must match the child property name exactly: here it is consultaNfeDest, while
	// cartaCorrecao below uses consultaNFeDest. Saving or deleting this row cascades to the
	// events, and removing an event from the list deletes it.
	@OneToMany(mappedBy="consultaNfeDest")
	@DinamycReportMethods(name="Manifestos para a nfe")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	public List<EvtNFeManifestoDest> getEventoNfeManifesto() {
		return eventoNfeManifesto;
	}

	// On a loaded row, change the list in place; Hibernate fails a flush where a delete-orphan
	// collection was replaced by a new list.
	public void setEventoNfeManifesto(List<EvtNFeManifestoDest> eventoNfeManifesto) {
		this.eventoNfeManifesto = eventoNfeManifesto;
	}

	// Nine characters at most; also exposed to the query-field lookup labelled Nr. Nota.
	@Column(name = "nr_nota", length = 9)
	@DinamycReportMethods(name = "Nr nota")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="nrNota", name="Nr. Nota")})
	public String getNrNota() {
		return nrNota;
	}

	public void setNrNota(String nrNota) {
		this.nrNota = nrNota;
	}
	
	// Ownership sits on ConsultaNFeDestNFeCCe.consultaNFeDest, so each letter needs that property
	// set to be linked when saved.
	@OneToMany(mappedBy = "consultaNFeDest")
	@DinamycReportMethods(name="Carta de correção eletrônica")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL,
	     org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<ConsultaNFeDestNFeCCe> getCartaCorrecao() {
		return cartaCorrecao;
	}

	public void setCartaCorrecao(List<ConsultaNFeDestNFeCCe> cartaCorrecao) {
		this.cartaCorrecao = cartaCorrecao;
	}
}
