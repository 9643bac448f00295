/*
 * Maps one row of the COMPLEMENTO table as a JPA entity that holds contact, document and
 * registration details for a Pessoa, which owns the one-to-one link to it. Hibernate reads and
 * writes the state through the getter and setter pairs, because the mapping annotations, including
 * @Id, sit on the getters. Each getter also carries a report label. The email list is owned and
 * cascaded from here, while CNAE and the RG-issuing state are plain many-to-one references.
 * Optimistic locking rests on the data_atualizacao timestamp, and equals and hashCode depend on
 * idComp alone.
 */
package selverio.model.vo;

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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "COMPLEMENTO")
@DinamycReportClass(name = "Complemento")
public class Complemento implements Serializable {

    /**
     * Null until Hibernate assigns it from the GEN_COMPLEMENTO sequence on persist. equals,
     * hashCode, toString and getChavePrimaria all read it.
     */
    private Long idComp;
    /**
     * The phone, fax, cell and site fields start as empty strings rather than null, so a new
     * instance persists '' in these columns unless they are set. cnpj, inscEst, rg and most other
     * document fields have no initializer and stay null.
     */
    private String fone1 = "";
    private String fone2 = "";
    private String fax1 = "";
    private String fax2 = "";
    private String cel1 = "";
    private String cel2 = "";
    private String cnpj;
    private String inscEst;
    private String site = "";
    private Timestamp dataAtualizacao;
    private String inscricaoMunicipal;
    private String rg;
    private String orgaoEmissor;
    /**
     * Starts at 0 rather than null, so the nit column gets 0 when it is never set.
     */
    private Integer nit = 0;
    private String suframa;
    private String inscrEstadualST;
    private Date dataNascimento;
    private Date dataEmissaoRG;
    private Short habilitarSuframa;
    private Date dataValidadeIMA;
    private String codigoIMA;
    /**
     * Inverse side of the EmailPessoa relation. The list instance matters to Hibernate's orphan
     * tracking, as described at getEmails.
     */
    private List<EmailPessoa> emails;
    private Short ativo;
    private Pessoa pessoa;
    private String passaporte;
    private CNAE cnae;
    /**
     * Starts at 0, like tipoPessoa, so both columns get 0 when never set.
     */
    private Short contribuinteEstado = (short) 0;
    private UnidadeFederativa ufEmissaoRG;
    private String emailPrincipal;
    private String registroIdentificacaoCivil;
    private String orgaoEmissorRic;
    private Date dataEmissaoRic;
    private String codCei;
	private Short tipoPessoa = 0;

    /**
     * Field initializers run before this body. A new instance therefore has ativo 1,
     * habilitarSuframa, contribuinteEstado and tipoPessoa 0, empty strings for the RIC fields and
     * codCei, and an empty mutable email list that is ready for additions.
     */
    public Complemento() {
        this.habilitarSuframa = (short) 0;
        this.emails = new ArrayList<EmailPessoa>();
        this.registroIdentificacaoCivil = "";
        this.orgaoEmissorRic = "";
        this.codCei = "";
        this.ativo = (short) 1;
    }

    @Id
    @Column(name = "id_complemento", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_COMPLEMENTO")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdComp() {
        return this.idComp;
    }

    /**
     * The phone, fax and cell columns allow 14 characters in the generated schema.
     */
    @DinamycReportMethods(name = "Fone 1")
    @Column(name = "FONE1", length = 14)
    public String getFone1() {
        return this.fone1;
    }

    @DinamycReportMethods(name = "Fone 2")
    @Column(name = "FONE2", length = 14)
    public String getFone2() {
        return this.fone2;
    }

    @DinamycReportMethods(name = "Fax 1")
    @Column(name = "FAX1", length = 14)
    public String getFax1() {
        return this.fax1;
    }

    @DinamycReportMethods(name = "Fax 2")
    @Column(name = "FAX2", length = 14)
    public String getFax2() {
        return this.fax2;
    }

    @DinamycReportMethods(name = "Cel 1")
    @Column(name = "CEL1", length = 14)
    public String getCel1() {
        return this.cel1;
    }

    @DinamycReportMethods(name = "Cel 2")
    @Column(name = "CEL2", length = 14)
    public String getCel2() {
        return this.cel2;
    }

    @Column(name = "cnpj", length = 18)
    @DinamycReportMethods(name = "CNPJ")
    public String getCnpj() {
        return this.cnpj;
    }

    @Column(name = "inscricao_estadual", length = 18)
    @DinamycReportMethods(name = "Insc. Est.")
    public String getInscEst() {
        return this.inscEst;
    }

    @DinamycReportMethods(name = "Site")
    @Column(name = "SITE", length = 300)
    public String getSite() {
        return this.site;
    }

    @Version
    @Column(name = "data_atualizacao", nullable = false)
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return this.dataAtualizacao;
    }

    @Column(name = "inscricao_municipal", length = 18)
    @DinamycReportMethods(name = "Insc. Mun.")
    public String getInscricaoMunicipal() {
        return this.inscricaoMunicipal;
    }

    @Column(name = "nit")
    @DinamycReportMethods(name = "Nit")
    public Integer getNit() {
        return this.nit;
    }

    @Column(name = "suframa", length = 18)
    @DinamycReportMethods(name = "Suframa")
    public String getSuframa() {
        return this.suframa;
    }

    @Column(name = "inscricao_estadual_ST", length = 18)
    @DinamycReportMethods(name = "Insc. Est. ST")
    public String getInscrEstadualST() {
        return this.inscrEstadualST;
    }

    /**
     * TemporalType.DATE stores only the calendar date. Any time of day on the Date passed in is
     * lost after a reload, and the same applies to the RG, IMA and RIC dates.
     */
    @Column(name = "data_nascimento")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Nascimento")
    public Date getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(Date dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public void setIdComp(Long idComp) {
        this.idComp = idComp;
    }

    public void setFone1(String fone1) {
        this.fone1 = fone1;
    }

    public void setFone2(String fone2) {
        this.fone2 = fone2;
    }

    public void setFax1(String fax1) {
        this.fax1 = fax1;
    }

    public void setFax2(String fax2) {
        this.fax2 = fax2;
    }

    public void setCel1(String cel1) {
        this.cel1 = cel1;
    }

    public void setCel2(String cel2) {
        this.cel2 = cel2;
    }

    public void setCnpj(String cgc) {
        this.cnpj = cgc;
    }

    public void setInscEst(String inscEst) {
        this.inscEst = inscEst;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setInscricaoMunicipal(String inscricaoMunicipal) {
        this.inscricaoMunicipal = inscricaoMunicipal;
    }

    public void setNit(Integer nit) {
        this.nit = nit;
    }

    public void setSuframa(String suframa) {
        this.suframa = suframa;
    }

    public void setInscrEstadualST(String inscrEstadualST) {
        this.inscrEstadualST = inscrEstadualST;
    }

    /**
     * Prints only idComp, so building the string never touches associations such as the lazy
     * pessoa.
     */
    public String toString() {
        return new ToStringBuilder(this).append("idComp", getIdComp()).toString();
    }

    /**
     * Compares only idComp through EqualsBuilder. instanceof also accepts subclasses and rejects
     * null. Two instances whose ids are both null count as equal, because EqualsBuilder treats a
     * pair of nulls as a match.
     */
    public boolean equals(Object other) {
        if (!(other instanceof Complemento))
            return false;
        Complemento castOther = (Complemento) other;
        return new EqualsBuilder().append(this.getIdComp(), castOther.getIdComp()).isEquals();
    }

    /**
     * Hashes only idComp, so the value changes once the id is assigned on persist. An instance
     * placed in a hash-based collection before saving stays filed under its earlier hash.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getIdComp()).toHashCode();
    }

    @Transient
    public Long getChavePrimaria() {
        return idComp;
    }

    @Column(name = "rg", length = 15)
    @DinamycReportMethods(name = "RG")
    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    @Column(name = "orgao_emissor", length = 10)
    @DinamycReportMethods(name = "Orgão Emissor")
    public String getOrgaoEmissor() {
        return orgaoEmissor;
    }

    public void setOrgaoEmissor(String orgaoEmissor) {
        this.orgaoEmissor = orgaoEmissor;
    }

    @Column(name = "DATA_EMISSAO_RG")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Emissão RG")
    public Date getDataEmissaoRG() {
        return dataEmissaoRG;
    }

    public void setDataEmissaoRG(Date dataEmissaoRG) {
        this.dataEmissaoRG = dataEmissaoRG;
    }
    @Column(name = "habilitar_suframa")
    @DinamycReportMethods(name = "Habilitar Suframa")
    public Short getHabilitarSuframa() {
        return habilitarSuframa;
    }

    public void setHabilitarSuframa(Short habilitarSuframa) {
        this.habilitarSuframa = habilitarSuframa;
    }

    @Column(name = "CODIGO_IMA", length = 10)
    @DinamycReportMethods(name = "Código IMA")
    public String getCodigoIMA() {
        return codigoIMA;
    }

    public void setCodigoIMA(String codigoIMA) {
        this.codigoIMA = codigoIMA;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_VALIDADE_IMA")
    @DinamycReportMethods(name = "Data Validade IMA")
    public Date getDataValidadeIMA() {
        return dataValidadeIMA;
    }

    public void setDataValidadeIMA(Date dataValidadeIMA) {
        this.dataValidadeIMA = dataValidadeIMA;
    }

    /**
     * mappedBy 'complemento' means the foreign key is written from each EmailPessoa's complemento
     * property. An entry added here must also point back to this Complemento, or it is not linked
     * in the database. Cascade ALL with DELETE_ORPHAN saves and deletes entries along with this
     * entity, and it deletes an entry removed from the list on flush. FetchMode.SELECT loads the
     * eager list with its own query instead of a join.
     */
    @Fetch(value = FetchMode.SELECT)
    @OneToMany(mappedBy = "complemento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Emails")
    public List<EmailPessoa> getEmails() {
        return emails;
    }

    /**
     * With orphan deletion, Hibernate tracks the collection instance it loaded. On a managed
     * entity, change the emails by modifying that list in place; handing in a different list
     * instance can make Hibernate reject the flush.
     */
    public void setEmails(List<EmailPessoa> emailPessoas) {
        this.emails = emailPessoas;
    }

    @DinamycReportMethods(name = "Ativo")
    @Column(name = "ATIVO")
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    /**
     * Inverse one-to-one: Pessoa holds the complemento foreign key. setPessoa alone changes
     * nothing in the database, because the link is saved from the Pessoa side.
     */
    @OneToOne(mappedBy = "complemento", fetch = FetchType.LAZY, targetEntity = Pessoa.class)
    @DinamycReportMethods(name = "Pessoa")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    @Column(name = "passaporte", length = 10)
    @DinamycReportMethods(name = "Passaporte")
    public String getPassaporte() {
        return passaporte;
    }

    public void setPassaporte(String passaporte) {
        this.passaporte = passaporte;
    }

    /**
     * Many-to-one with the default eager fetch. The id_cnae column may be null, and
     * FK_complemento_cnae names the constraint in the generated schema.
     */
    @ManyToOne
    @JoinColumn(name = "id_cnae")
    @DinamycReportMethods(name = "Cnae")
    @ForeignKey(name = "FK_complemento_cnae")
    public CNAE getCnae() {
        return cnae;
    }

    public void setCnae(CNAE cnae) {
        this.cnae = cnae;
    }

    @Column(name = "contribuinte_estado")
    @DinamycReportMethods(name = "Contribuinte Estado")
    public Short getContribuinteEstado() {
        return contribuinteEstado;
    }

    public void setContribuinteEstado(Short contribuinteEstado) {
        this.contribuinteEstado = contribuinteEstado;
    }

    /**
     * Same pattern as cnae, using the id_uf_emissor_rg column and the FK_complemento_uf_em_rg
     * constraint name.
     */
    @ManyToOne
    @JoinColumn(name = "id_uf_emissor_rg")
    @DinamycReportMethods(name = "UF Emissor RG")
    @ForeignKey(name = "FK_complemento_uf_em_rg")
    public UnidadeFederativa getUfEmissaoRG() {
        return ufEmissaoRG;
    }

    public void setUfEmissaoRG(UnidadeFederativa ufEmissaoRG) {
        this.ufEmissaoRG = ufEmissaoRG;
    }

    /**
     * A single 300-character column kept apart from the emails list. Nothing in this class keeps
     * the two in step.
     */
    @Column(name = "email_principal", length = 300)
    @DinamycReportMethods(name = "Email principal")
    public String getEmailPrincipal() {
        return emailPrincipal;
    }

    public void setEmailPrincipal(String emailPrincipal) {
        this.emailPrincipal = emailPrincipal;
    }

    @Column(name = "registro_identificacao_civil", length = 100)
    @DinamycReportMethods(name = "Registro Identificação Civil")
    public String getRegistroIdentificacaoCivil() {
        return registroIdentificacaoCivil;
    }

    public void setRegistroIdentificacaoCivil(String registroIdentificacaoCivil) {
        this.registroIdentificacaoCivil = registroIdentificacaoCivil;
    }

    @Column(name = "orgao_emissor_ric", length = 100)
    @DinamycReportMethods(name = "Orgão Emissor RIC")
    public String getOrgaoEmissorRic() {
        return orgaoEmissorRic;
    }

    public void setOrgaoEmissorRic(String orgaoEmissorRic) {
        this.orgaoEmissorRic = orgaoEmissorRic;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_emissao_ric")
    @DinamycReportMethods(name = "Data Emissão RIC")
    public Date getDataEmissaoRic() {
        return dataEmissaoRic;
    }

    public void setDataEmissaoRic(Date dataEmissaoRic) {
        this.dataEmissaoRic = dataEmissaoRic;
    }

    @Column(name = "cod_cei", length = 12)
    @DinamycReportMethods(name = "Codigo Cei")
    public String getCodCei() {
        return codCei;
    }

    public void setCodCei(String codCei) {
        this.codCei = codCei;
    }

	@Column(name = "TIPO_PESSOA")
	@DinamycReportMethods(name = "Tipo Pessoa")
	public Short getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(Short tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

}
